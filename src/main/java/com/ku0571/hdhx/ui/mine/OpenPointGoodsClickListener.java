/*
 * Click handler that starts the PointGoods screen on top of MyPoint, passing no extras and keeping
 * no state.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class OpenPointGoodsClickListener implements View.OnClickListener {
    final MyPoint owner;

    OpenPointGoodsClickListener(MyPoint owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, PointGoods.class));
    }
}
