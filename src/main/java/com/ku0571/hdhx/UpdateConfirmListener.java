/*
 * Handles the update dialog's confirm button: it closes the dialog and starts the Download service
 * with an intent that carries no extras.
 */
package com.ku0571.hdhx;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.service.Download;

/**更新确认*/
class UpdateConfirmListener implements View.OnClickListener{
	
	final MainActivity activity;
	
	UpdateConfirmListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		//更新
		activity.startService(new Intent(activity,Download.class));
	}
}
