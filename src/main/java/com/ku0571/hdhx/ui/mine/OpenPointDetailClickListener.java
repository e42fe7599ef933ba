/*
 * Click handler that starts the PointDetail screen on top of MyPoint; it passes no extras and
 * keeps no state.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class OpenPointDetailClickListener implements View.OnClickListener {
    final MyPoint owner;

    OpenPointDetailClickListener(MyPoint owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, PointDetail.class));
    }
}
