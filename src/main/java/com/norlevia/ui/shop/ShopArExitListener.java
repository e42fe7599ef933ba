/*
 * Dialog button listener that dismisses the dialog, releases the camera if it is still held and
 * finishes ShopArActivity; unlike the close button, it leaves firstResume and RouteMap alone.
 */
package com.norlevia.ui.shop;

import android.content.DialogInterface;

class ShopArExitListener implements DialogInterface.OnClickListener {

    final ShopArActivity activity;

    ShopArExitListener(ShopArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.camera != null) {
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
        }
        activity.finish();
    }

}
