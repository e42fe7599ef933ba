/*
 * Dismisses the share dialog before calling shareTo(1), so the dialog is closed whatever that call
 * does.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;

class ShareChannel1ClickListener implements OnClickListener {
	private final BaomuDetail detail;

	ShareChannel1ClickListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.shareDialog.dismiss();
		detail.shareTo(1);
	}
}
