package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the confirmation field while it holds text, hides it otherwise.
 */
class CardConfirmWatcher implements TextWatcher {
	final AddCard card;

	CardConfirmWatcher(AddCard card) {
		this.card = card;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (card.cardConfirmInput.getText().toString().trim().equals("")) {
			card.clearCardButton2.setVisibility(View.GONE);
		} else {
			card.clearCardButton2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
