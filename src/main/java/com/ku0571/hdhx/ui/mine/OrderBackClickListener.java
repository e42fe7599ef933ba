/*
 * Back button handler that finishes the MyOrder activity, returning to the screen below it.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class OrderBackClickListener implements View.OnClickListener {
    final MyOrder owner;

    OrderBackClickListener(MyOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
