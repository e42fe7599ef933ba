/*
 * Starts a location request, then shows the locating text on the location view. It also removes
 * that view's click listener, so taps do nothing until another listener is set.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    LocateClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requestLocation();
        if(this.fragment.localSwitchView != null) {
            this.fragment.localSwitchView.setText("正在定位");
            this.fragment.localSwitchView.setOnClickListener((View.OnClickListener)null);
        }

    }
}
