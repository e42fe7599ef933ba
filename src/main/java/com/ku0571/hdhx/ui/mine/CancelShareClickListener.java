/*
 * Cancel button of the share dialog: closes the dialog, then shows a short share-cancelled toast
 * using the application instance as its context.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class CancelShareClickListener implements OnClickListener {
	final PointGoodsTuwenDetail detail;

	CancelShareClickListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		this.detail.weiboDialog.dismiss();
		Toast.makeText(KuLifeApplication.getInstance(),
				R.string.share_canceled, Toast.LENGTH_SHORT).show();
	}
}
