/*
 * Share menu option: closes the share menu dialog, then calls shareToPlatform with code 3.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;

class ShareOptionThreeListener implements OnClickListener {
	final PointGoodsTuwenDetail detail;

	ShareOptionThreeListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		detail.shareMenuDialog.dismiss();
		detail.shareToPlatform(3);
	}
}
