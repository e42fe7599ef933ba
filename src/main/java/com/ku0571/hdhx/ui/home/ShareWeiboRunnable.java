/*
 * Posts the current shop to Weibo through ShareManager with the header picture. The
 * share_weibo_txt template gets name, company, contact phone and share URL in that order, which
 * must match its placeholders.
 */
package com.ku0571.hdhx.ui.home;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class ShareWeiboRunnable implements Runnable {
	private final BaomuDetail detail;
	
	ShareWeiboRunnable(BaomuDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void run() {
		ShareManager.shareToWeibo(
				detail,
				String.format(
						detail.getString(R.string.share_weibo_txt),
						detail.baomu.getName(),
						detail.baomu.getCompany(),
						detail.baomu.getContactPhone(),
						detail.baomu.getShareUrl()),
				detail.pictureView.getDrawable());
	}
}
