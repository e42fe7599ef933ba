package com.ku0571.hdhx.ui.discount;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * Handles the result codes from ShareWithTextRunnable: 100 shows a success toast and 101 a failure toast.
 * Other codes are ignored.
 */
class ShareResultHandler2 extends Handler {
	
	final YouhuiDetail activity;
	
	ShareResultHandler2(YouhuiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 100) {
			Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
		} else if(msg.what == 101) {
			Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
