/*
 * Tap handler for one share option: closes the detail's share dialog first, then calls share(3).
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ShareOption3Listener implements View.OnClickListener {
	final TuWenDetail detail;

	ShareOption3Listener(final TuWenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(final View v) {
		detail.shareDialog.dismiss();
		detail.share(3);
	}

}
