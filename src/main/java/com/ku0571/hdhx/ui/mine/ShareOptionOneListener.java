/*
 * Share menu option: closes the share menu dialog, then calls shareToPlatform with code 1.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;

class ShareOptionOneListener implements OnClickListener {
	final PointGoodsTuwenDetail detail;

	ShareOptionOneListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		detail.shareMenuDialog.dismiss();
		detail.shareToPlatform(1);
	}
}
