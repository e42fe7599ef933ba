/*
 * Hides popLayout, the panel whose visibility PointGoodsCategoryResponseListener checks before
 * refilling areaItems.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PointGoodsHidePanelListener implements View.OnClickListener {

	final PointGoods pointGoods;

	PointGoodsHidePanelListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onClick(View v) {
		pointGoods.popLayout.setVisibility(View.GONE);
	}

}
