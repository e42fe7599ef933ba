/*
 * Closes the BannerActivity it was built with whenever the attached view is tapped.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BannerActivity activity;

    FinishClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
