/*
 * Opens the WriteComment screen for an order and passes the order's id under "orderId". It holds
 * the StoreOrder itself rather than a position, so changes to the list do not change which order
 * it targets.
 */
package com.ku0571.hdhx.adapter;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.model.StoreOrder;
import com.ku0571.hdhx.ui.mine.WriteComment;

class OrderCommentClickListener implements View.OnClickListener {
        final OrderRecordAdapter adapter;
        final StoreOrder order;
        OrderCommentClickListener(OrderRecordAdapter adapter,StoreOrder order){
            this.adapter=adapter;
            this.order=order;
        }
        @Override
        public void onClick(View v) {
            Intent in = new Intent(adapter.context, WriteComment.class);
            in.putExtra("orderId", order.getId());
            adapter.context.startActivity(in);
        }
    }
