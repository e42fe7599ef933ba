/*
 * Closes the password screen when the back control is tapped, submitting nothing.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PasswordBackClickListener implements View.OnClickListener {
	final SetPassword activity;

	PasswordBackClickListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
