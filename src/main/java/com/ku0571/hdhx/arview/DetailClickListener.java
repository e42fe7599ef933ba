/*
 * Opens the shop detail screen for the clicked marker's point and then closes the marker dialog.
 */
package com.ku0571.hdhx.arview;

import android.content.Intent;
import android.view.View;

import com.norlevia.ui.shop.ShopDetail;

class DetailClickListener implements View.OnClickListener {
	final MarkerClickListener	markerListener;


	DetailClickListener(MarkerClickListener markerClickListener) {
		this.markerListener = markerClickListener;
	}

	public void onClick(View v) {
		Intent shopDetail = new Intent(markerListener.listener.activity, ShopDetail.class);
		// The id is the one Poi.fromJson read from the JSON "id" field.
		shopDetail.putExtra("id", markerListener.poi.getId());
		markerListener.listener.activity.startActivity(shopDetail);
		// The dialog is dismissed only after the detail activity has been started.
		markerListener.listener.activity.dialog.dismiss();
	}
}
