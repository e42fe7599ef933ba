/*
 * Close-button listener for ShopArActivity: it stops and releases the camera, resets
 * ARActivity.firstResume, finishes the activity, and also finishes the RouteMap instance when one
 * is set.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.ku0571.hdhx.arview.ARActivity;
import com.ku0571.hdhx.ui.map.RouteMap;

class ShopArCloseListener implements View.OnClickListener {

    final ShopArActivity activity;

    ShopArCloseListener(ShopArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera != null) {
            activity.camera.stopPreview();
            activity.camera.release();
            // Nulling the field makes the null checks here and in ShopArExitListener skip a second
            // release.
            activity.camera = null;
        }
        ARActivity.firstResume = true;
        activity.finish();
        if (RouteMap.instance != null) {
            RouteMap.instance.finish();
        }
    }

}
