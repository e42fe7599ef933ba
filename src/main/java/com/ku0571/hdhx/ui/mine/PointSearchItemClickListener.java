/*
 * Opens PointGoodsDetail for the tapped goods, passing the item as the "goods" extra.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

import java.io.Serializable;

class PointSearchItemClickListener implements AdapterView.OnItemClickListener {
    final PointSearchResult owner;

    PointSearchItemClickListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the rest are shifted down by one, since a row comes before the
        // goods; taps past the last goods are ignored.
        if(position >= 1 && position < owner.goodsList.size() + 1) {
        	Intent intent = new Intent(KuLifeApplication.getInstance(), PointGoodsDetail.class);
	        intent.putExtra("goods", (Serializable) owner.goodsList.get(position - 1));
			owner.startActivity(intent);
        }
    }
}
