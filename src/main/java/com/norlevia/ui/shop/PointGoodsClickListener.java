/*
 * Opens PointGoodsDetail for the points product at the position held in the clicked view's tag.
 * The Product is passed as the Serializable extra "goods".
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.mine.PointGoodsDetail;

import java.io.Serializable;

class PointGoodsClickListener implements View.OnClickListener
{
	final ShopDetail shopDetail;

	PointGoodsClickListener(ShopDetail detail)
	{
		super();
		shopDetail = detail;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(shopDetail, PointGoodsDetail.class);
        // Reads the current pointsItems, so it matches whatever list PointGoodsResponseListener
        // stored last.
        intent.putExtra("goods", (Serializable)shopDetail.pointsItems.get((Integer)v.getTag()));
        shopDetail.startActivity(intent);
    }
}
