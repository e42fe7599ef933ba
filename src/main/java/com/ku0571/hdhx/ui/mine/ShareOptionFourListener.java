/*
 * Share menu option: closes the share menu dialog, then calls shareToPlatform with code 4.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;

class ShareOptionFourListener implements OnClickListener {
	final PointGoodsTuwenDetail detail;

	ShareOptionFourListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		detail.shareMenuDialog.dismiss();
		detail.shareToPlatform(4);
	}
}
