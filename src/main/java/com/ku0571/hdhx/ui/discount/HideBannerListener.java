package com.ku0571.hdhx.ui.discount;

import android.view.View;

/**
 * This click listener hides the second pop-up layout
 */
class HideBannerListener implements View.OnClickListener {

    final DiscountActivity activity;

    HideBannerListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only visibility changes, and no other activity state is touched.
        activity.popLayout2.setVisibility(View.GONE);
    }

}
