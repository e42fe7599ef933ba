/*
 * Back-button click handler that finishes the AboutUs activity it was built with.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {

    final AboutUs activity;

    AboutUsBackListener(AboutUs aboutUs) {
        activity = aboutUs;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
