/*
 * Click handler that opens WriteComment for the loaded order, passing its member id and order id
 * as the "memberId" and "orderId" extras read from detail.orderInfo.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class OrderDetailCommentListener extends Object implements View.OnClickListener {
    final OrderDetail detail;

    OrderDetailCommentListener(OrderDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(detail, WriteComment.class);
        intent.putExtra("memberId", detail.orderInfo.getMemberId());
        intent.putExtra("orderId", detail.orderInfo.getId());
        detail.startActivity(intent);
    }
}
