/*
 * Tapping the old password field's clear button empties that field's text in place.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class OldPasswordClearListener implements View.OnClickListener {
	final SetPassword activity;

	OldPasswordClearListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.oldPasswordInput.getText().clear();
	}
}
