/*
 * Opens the detail screen for a tapped related-goods tile, reading the product from the screen's
 * itemList by the integer tag set on the view. Items whose source is "kuyou" open YouhuiDetail;
 * all others open another VendorYouhuiDetail.
 */
package com.ku0571.hdhx.ui.discount;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsListListener listener;

    GoodsItemClickListener(GoodsListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index that is valid in itemList. Both branches pass the same
        // goodsId and shopId extras and differ only in the target activity.
        if (listener.detail.itemList.get((Integer) v.getTag()).getSource().equals("kuyou")) {

            Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
            intent.putExtra("goodsId",
                    listener.detail.itemList.get(
                            (Integer) v.getTag()).getGoodsId());
            intent.putExtra("shopId", listener.detail.itemList
                    .get((Integer) v.getTag()).getStoreId());
            listener.detail.startActivity(intent);
        } else {
            Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
            intent.putExtra("goodsId",
                    listener.detail.itemList.get(
                            (Integer) v.getTag()).getGoodsId());
            intent.putExtra("shopId", listener.detail.itemList
                    .get((Integer) v.getTag()).getStoreId());
            listener.detail.startActivity(intent);
        }
    }
}
