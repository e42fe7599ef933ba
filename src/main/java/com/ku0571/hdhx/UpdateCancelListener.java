/*
 * Handles the update dialog's cancel button. It closes the dialog and stores the current time as
 * "versionchecktime", which makes MainActivity skip the version check for three days.
 */
package com.ku0571.hdhx;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

/**更新取消*/
class UpdateCancelListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	UpdateCancelListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		PreferenceUtils.putPreference(KuLifeApplication.getInstance(),"user", "versionchecktime",String.valueOf(System.currentTimeMillis()));
	}
}
