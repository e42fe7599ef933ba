/*
 * Tapping save submits the password change only when validateInputs passes, showing the loading
 * dialog that PasswordUpdateListener later dismisses.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.util.LoadingDialog;

class PasswordSaveClickListener implements View.OnClickListener {
	final SetPassword activity;

	PasswordSaveClickListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInputs()) {
			LoadingDialog.showCenteredLoading(activity);
			activity.changePassword();
		}
	}
}
