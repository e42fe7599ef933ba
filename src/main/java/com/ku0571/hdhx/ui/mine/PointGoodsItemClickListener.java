/*
 * Opens PointGoodsDetail for a tapped product, passing the Product from goodsList as a
 * Serializable "goods" extra.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

import java.io.Serializable;

class PointGoodsItemClickListener implements
		AdapterView.OnItemClickListener {

	final PointGoods pointGoods;

	PointGoodsItemClickListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the pull-to-refresh header
		if (position < 1 || position >= pointGoods.goodsList.size() + 1)
			return;
		// Position 1 maps to goodsList index 0. The range check also drops any position past the
		// last product, such as a footer row.
		Intent intent = new Intent(KuLifeApplication.getInstance(), PointGoodsDetail.class);
		intent.putExtra("goods", (Serializable) pointGoods.goodsList.get(position - 1));
		pointGoods.startActivity(intent);
	}

}
