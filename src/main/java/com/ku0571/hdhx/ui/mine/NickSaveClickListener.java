/*
 * Tapping done shows the loading dialog and then starts the nickname save; NickUpdateListener
 * dismisses the dialog when the reply arrives.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.util.LoadingDialog;

class NickSaveClickListener implements View.OnClickListener {
	final SetNick activity;

	NickSaveClickListener(SetNick activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoadingDialog.showCenteredLoading(activity);
		activity.saveNickname();
	}
}
