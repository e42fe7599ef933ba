/*
 * Confirm button of a dialog: it closes the dialog first and then asks the fragment to request the
 * location.
 */
package com.ku0571.hdhx.ui.home;

import android.app.Dialog;
import android.view.View;

class CityDialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    CityDialogConfirmListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.requestLocation();
    }
}
