package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the input holds text and hides it when the input is empty.
 */
class NewPasswordTextWatcher implements TextWatcher {
	final SetPassword activity;

	NewPasswordTextWatcher(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.newPasswordInput.getText().toString().equals("")) {
			activity.clearNewPasswordButton.setVisibility(View.INVISIBLE);
		} else {
			activity.clearNewPasswordButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
