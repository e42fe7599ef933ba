/*
 * Opens the ShopDetail activity when a marker is clicked, passing the marker's View id as the "id"
 * extra. The context stored at construction starts the activity.
 */
package com.ku0571.hdhx.arview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlevia.ui.shop.ShopDetail;

class MarkerClickListener2 implements View.OnClickListener {
    MarkerClickListener2(ArMarkerView target,Context ctx) {
        this.marker = target;
        this.context = ctx;
    }

    final ArMarkerView marker;
    final Context context;

    @Override
    public void onClick(View v) {
        Intent it = new Intent(context,ShopDetail.class);
        it.putExtra("id",marker.getId());
        context.startActivity(it);
    }
}
