package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the input holds text and hides it when the input is empty.
 */
class LoginAccountWatcher implements TextWatcher {
	final Login activity;

	LoginAccountWatcher(Login activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.accountInput.getText().toString().equals("")) {
			activity.clearAccountButton.setVisibility(View.INVISIBLE);
		} else {
			activity.clearAccountButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
