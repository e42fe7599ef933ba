/*
 * Click handler that closes the OrderDetail screen by calling finish on it.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class OrderDetailCloseListener extends Object implements View.OnClickListener {
    final OrderDetail detail;

    OrderDetailCloseListener(OrderDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
