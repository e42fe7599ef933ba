/*
 * Opens a detail screen for a tapped row of MyFavor's shopList, choosing the screen by the item's
 * source, and starts it for result with request code 1 so the owner can act on the returned row
 * position.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.ui.discount.VendorYouhuiDetail;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavor owner;

    GoodsItemClickListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose source is "kuyou" go to YouhuiDetail; every other source goes to
        // VendorYouhuiDetail.
        if (owner.shopList.get(position).getSource().equals("kuyou")) {
            Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
            intent.putExtra("goodsId", owner.shopList.get(position).getGoodsId());
            intent.putExtra("shopId", owner.shopList.get(position).getStoreId());
            intent.putExtra("position", position);
            owner.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
            intent.putExtra("goodsId", owner.shopList.get(position).getGoodsId());
            intent.putExtra("shopId", owner.shopList.get(position).getStoreId());
            // The source name extra is added only when the item has a target URL.
            if (owner.shopList.get(position).getTargetUrl() != null)
                intent.putExtra("sourcename", owner.shopList.get(position).getSourceName());
            intent.putExtra("position", position);
            owner.startActivityForResult(intent, 1);
        }
    }
}
