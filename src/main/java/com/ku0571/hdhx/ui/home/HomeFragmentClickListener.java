/*
 * Forwards a tap to HomeFragment.checkNetworkAndLocate and does no other work of its own.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class HomeFragmentClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeFragmentClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.checkNetworkAndLocate();
    }
}
