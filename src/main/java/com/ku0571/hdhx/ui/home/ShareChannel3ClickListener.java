/*
 * Dismisses the share dialog, then starts sharing through shareTo with 3 as the argument.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;

class ShareChannel3ClickListener implements OnClickListener {
	private final BaomuDetail detail;

	ShareChannel3ClickListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.shareDialog.dismiss();
		detail.shareTo(3);
	}
}
