/*
 * Click listener that opens RouteMap from ShopArActivity, passing the activity's shop as the
 * "shop" extra; unlike the close listener, it leaves the AR activity running.
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.map.RouteMap;

class ShopRouteOpenListener implements View.OnClickListener {

    final ShopArActivity activity;

    ShopRouteOpenListener(ShopArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, RouteMap.class);
        intent.putExtra("shop", activity.shop);
        activity.startActivity(intent);
    }

}
