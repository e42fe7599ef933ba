package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the input holds text and hides it when the input is empty.
 */
class PasswordTextWatcher implements TextWatcher {
	final FindPwd2 activity;

	PasswordTextWatcher(FindPwd2 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.passwordInput.getText().toString().equals("")) {
			activity.clearButton.setVisibility(View.INVISIBLE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
