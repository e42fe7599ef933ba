/*
 * Dismisses the dialog, sets the longitude to -1.0 and loads nearby content. parseLocation treats
 * that longitude as a failed fix and shows the retry text.
 */
package com.ku0571.hdhx.ui.home;

import android.app.Dialog;
import android.view.View;

class LocationResetListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    LocationResetListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.longitude = -1.0D;
        this.fragment.loadNearbyContent();
    }
}
