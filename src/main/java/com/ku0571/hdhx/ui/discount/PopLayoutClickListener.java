package com.ku0571.hdhx.ui.discount;

import android.view.View;

/**
 * This click listener hides the drop down filter
 */
class PopLayoutClickListener implements View.OnClickListener {

    final DiscountActivity activity;

    PopLayoutClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only visibility changes, and openedPanel is left as it is.
        activity.popLayout.setVisibility(View.GONE);
    }
}
