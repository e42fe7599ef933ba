/*
 * Empties the confirm password field on click; clearing the Editable fires its text watchers,
 * which then see empty text.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ConfirmPasswordClearListener implements View.OnClickListener {
	final SetPassword activity;

	ConfirmPasswordClearListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmPasswordInput.getText().clear();
	}
}
