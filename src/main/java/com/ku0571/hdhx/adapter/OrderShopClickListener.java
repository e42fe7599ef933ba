/*
 * Opens ShopDetail for the order's store and passes getStoreId under "id". It sets no
 * FLAG_ACTIVITY_NEW_TASK, unlike BaomuDetailClickListener, so the adapter's context needs to be an
 * Activity.
 */
package com.ku0571.hdhx.adapter;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.model.StoreOrder;
import com.norlevia.ui.shop.ShopDetail;

class OrderShopClickListener implements View.OnClickListener {
        final OrderRecordAdapter adapter;
        final StoreOrder order;
        OrderShopClickListener(OrderRecordAdapter adapter,StoreOrder order){
            this.adapter=adapter;
            this.order=order;
        }
        @Override
        public void onClick(View v) {
            Intent in = new Intent(adapter.context, ShopDetail.class);
            in.putExtra("id", order.getStoreId());
            adapter.context.startActivity(in);
        }
    }
