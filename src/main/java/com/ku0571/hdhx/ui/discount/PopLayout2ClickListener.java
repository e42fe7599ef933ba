package com.ku0571.hdhx.ui.discount;

import android.view.View;

/**
 * This click listener hides the second pop-up layout
 */
class PopLayout2ClickListener implements View.OnClickListener {

    final DiscountActivity activity;

    PopLayout2ClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only visibility changes, and no other activity state is touched.
        activity.popLayout2.setVisibility(View.GONE);
    }

}
