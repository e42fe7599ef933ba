/*
 * Click handler for OrderDetail whose onClick does nothing, so clicks on its view have no effect.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class OrderDetailNoOpListener extends Object implements View.OnClickListener {
    final OrderDetail detail;

    OrderDetailNoOpListener(OrderDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onClick(View v) { }
}
