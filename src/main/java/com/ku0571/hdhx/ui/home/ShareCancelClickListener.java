/*
 * Cancels a share: dismisses the detail screen's call dialog and shows a short share-canceled
 * toast using the application context.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCancelClickListener implements OnClickListener {
	private final BaomuDetail detail;

	ShareCancelClickListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.callDialog.dismiss();
		Toast.makeText(KuLifeApplication.getInstance(),
				R.string.share_canceled, Toast.LENGTH_SHORT).show();
	}

}
