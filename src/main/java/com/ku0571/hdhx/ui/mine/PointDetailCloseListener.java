/*
 * Click handler that closes the PointDetail screen by calling finish on it.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PointDetailCloseListener extends Object implements View.OnClickListener {
    final PointDetail detail;

    PointDetailCloseListener(PointDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
