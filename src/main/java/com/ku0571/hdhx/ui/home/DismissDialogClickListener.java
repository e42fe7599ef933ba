package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the call dialog and does nothing else.
 */
class DismissDialogClickListener implements OnClickListener {
	private final BaomuDetail detail;

	DismissDialogClickListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.callDialog.dismiss();
	}
}
