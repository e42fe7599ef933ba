/*
 * Handles the navigation button in the marker dialog. Like mode-2 marker clicks, it releases the
 * camera and starts AR navigation when the shop is over 30 metres away, and otherwise shows a
 * too-close alert.
 */
package com.ku0571.hdhx.arview;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.model.Shop2;
import com.norlevia.ui.shop.ShopArActivity;

class ShopNavClickListener implements View.OnClickListener {
	final MarkerClickListener	markerListener;

	ShopNavClickListener(MarkerClickListener markerClickListener) {
		this.markerListener = markerClickListener;
	}

	@Override
	public void onClick(View v) {
		if (markerListener.poi.getDistance() > 30) {
			if (markerListener.listener.activity.camera != null) {
				markerListener.listener.activity.camera.stopPreview();
				markerListener.listener.activity.camera.release();
				// Nulling the field tells other code that checks camera != null that the camera is
				// already released.
				markerListener.listener.activity.camera = null;
			}
			Intent arnav = new Intent(markerListener.listener.activity, ShopArActivity.class);
			Shop2 shop = new Shop2();
			shop.setShopId(markerListener.poi.getId());
			shop.setShopName(markerListener.poi.getName());
			shop.setLongitude(markerListener.poi.getLocation().x + "");
			shop.setLatitude(markerListener.poi.getLocation().y + "");
			arnav.putExtra("shop", shop);
			markerListener.listener.activity.startActivity(arnav);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(markerListener.listener.activity);
			builder.setMessage("商家距离您不足30米");
			builder.setPositiveButton("确定", new ShopNavDismissListener(this));
			builder.show();
		}
		// Runs on both paths, so the marker dialog closes even while the too-close alert stays on
		// screen.
		markerListener.listener.activity.dialog.dismiss();
	}
}
