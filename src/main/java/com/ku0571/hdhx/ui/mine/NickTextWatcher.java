/*
 * Keeps the done button's look and enabled state in step with the nickname field after each edit.
 */
package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.ku0571.hdhx.R;

/**
 * The done button is enabled only while the nickname is not blank.
 */
class NickTextWatcher implements TextWatcher {
	final SetNick activity;

	NickTextWatcher(SetNick activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than the passed Editable, and trims first, so input of
		// only spaces such as "  " counts as blank and disables the button.
		if (activity.nickInput.getText().toString().trim().equals("")) {
			// Gray text and the gray background mark the disabled state; the other branch switches
			// to white text on the logout style.
			activity.doneButton.setTextColor(activity.getResources().getColor(R.color.txt_gray));
			activity.doneButton.setBackgroundResource(R.drawable.roundcornor_gray);
			activity.doneButton.setEnabled(false);
		} else {
			activity.doneButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.doneButton.setBackgroundResource(R.drawable.roundcornor_logout);
			activity.doneButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
