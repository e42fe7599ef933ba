/*
 * Hides sortPopLayout when the attached view is clicked; it leaves popLayout untouched.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PointGoodsHideBannerListener implements View.OnClickListener {

	final PointGoods pointGoods;

	PointGoodsHideBannerListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onClick(View v) {
		pointGoods.sortPopLayout.setVisibility(View.GONE);
	}

}
