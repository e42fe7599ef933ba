/*
 * Tap handler for one share option: closes the detail's share dialog first, then calls share(1).
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ShareOption1Listener implements View.OnClickListener {
	final TuWenDetail detail;

	ShareOption1Listener(final TuWenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(final View v) {
		detail.shareDialog.dismiss();
		detail.share(1);
	}

}
