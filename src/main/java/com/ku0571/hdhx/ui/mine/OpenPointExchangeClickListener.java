/*
 * Click handler that starts the PointExchangeList screen on top of MyPoint, with no extras and no
 * state of its own.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class OpenPointExchangeClickListener implements View.OnClickListener {
    final MyPoint owner;

    OpenPointExchangeClickListener(MyPoint owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, PointExchangeList.class));
    }
}
