package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the card number field while it holds text, hides it otherwise.
 */
class CardInputWatcher implements TextWatcher {
	final AddCard card;

	CardInputWatcher(AddCard card) {
		this.card = card;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (card.cardInput.getText().toString().trim().equals("")) {
			card.clearCardButton.setVisibility(View.GONE);
		} else {
			card.clearCardButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
