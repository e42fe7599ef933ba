/*
 * Opens PointGoodsDetail for a goods card built by GoodsListResponseListener. The card's tag holds
 * its index in exchange.couponList, and that entry is passed as the serializable goods extra.
 */
package com.ku0571.hdhx.ui.others;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.mine.PointGoodsDetail;

import java.io.Serializable;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsListResponseListener listener;

    GoodsItemClickListener(GoodsListResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(listener.exchange, PointGoodsDetail.class);
        int position = (Integer) v.getTag();
        intent.putExtra("goods", (Serializable) listener.exchange.couponList.get(position));
        listener.exchange.startActivity(intent);
    }
}
