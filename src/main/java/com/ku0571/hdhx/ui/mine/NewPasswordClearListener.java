/*
 * Tapping the new password field's clear button empties that field's text in place.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class NewPasswordClearListener implements View.OnClickListener {
	final SetPassword activity;

	NewPasswordClearListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.newPasswordInput.getText().clear();
	}
}
