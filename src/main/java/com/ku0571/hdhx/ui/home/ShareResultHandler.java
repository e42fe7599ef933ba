/*
 * Hides the detail screen's loading layout whenever a message arrives, then reports the upload
 * outcome as a toast.
 */
package com.ku0571.hdhx.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareResultHandler extends Handler {
	private final BaomuDetail detail;

	ShareResultHandler(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		detail.loadingLayout.setVisibility(View.GONE);
		// What value 100 shows the success toast and 101 shows the failure toast. Any other value
		// only hides the loading layout.
		if (msg.what == 100) {
			Toast.makeText(KuLifeApplication.getInstance(),
					R.string.share_success, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 101) {
			Toast.makeText(KuLifeApplication.getInstance(),
					R.string.share_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
