/*
 * Runnable that shares the goods to Weibo through ShareManager, using the static
 * PointGoodsDetail.sharedDrawable as the image.
 */
package com.ku0571.hdhx.ui.mine;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class SharePointsTask implements Runnable {
	final PointGoodsTuwenDetail detail;

	SharePointsTask(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		// The format gets three values in order: the goods name, the price with the points suffix,
		// and the share URL.
		ShareManager.shareToWeibo(this.detail, String.format(this.detail.getString(R.string.share_weibo_points_txt), this.detail.goods.getName(), this.detail.goods.getPrice() + "积分", this.detail.goods.getShareUrl()), PointGoodsDetail.sharedDrawable);
	}
}
