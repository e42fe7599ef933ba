/*
 * Opens a new goods detail screen for a tapped card from the grid built by GoodsListLoadListener.
 * The chosen product is passed as the "goods" extra, cast to Serializable.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.Serializable;

class GoodsItemClickListener2 implements OnClickListener {
    final GoodsListLoadListener parent;

    GoodsItemClickListener2(GoodsListLoadListener parent) {
        this.parent = parent;
    }

    @Override
	public void onClick(View view) {
        Intent intent;
        intent = new Intent(parent.detail, PointGoodsDetail.class);
        // The view tag is the card's index into pictureUrls, set when the grid was built.
        intent.putExtra("goods", (Serializable) parent.detail.pictureUrls.get(((Integer)view.getTag()).intValue()));
        parent.detail.startActivity(intent);
    }
}
