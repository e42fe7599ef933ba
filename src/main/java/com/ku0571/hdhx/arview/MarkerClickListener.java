/*
 * Handles a click on one AR marker, using the Poi it was built with and the activity reached
 * through the response listener. In arMode 2 the click either starts AR navigation to the shop or
 * warns that the shop is too close. In other modes it builds a dialog with the shop's phone and
 * address. That dialog's buttons get listeners that hold this object, so they can read the same
 * Poi and close the same dialog.
 */
package com.ku0571.hdhx.arview;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.norlevia.ui.shop.ShopArActivity;

class MarkerClickListener implements View.OnClickListener {
	final ShopResponseListener	listener;
	final Poi					poi;


	MarkerClickListener(ShopResponseListener sResponseListener, Poi poi) {
		this.listener = sResponseListener;
		this.poi = poi;
	}

	public void onClick(View v) {
		// Mode 2 skips the info dialog and goes straight to navigation or the distance warning.
		if (listener.activity.arMode == 2) {
			// Distance is in metres, taken from the last Poi.computeFrom. Only points more than 30
			// metres away start navigation.
			if (poi.getDistance() > 30) {
				// The camera is stopped, released and nulled before the navigation activity
				// starts, so the activity's camera is free and its null check shows it was
				// released.
				if (listener.activity.camera != null) {
					listener.activity.camera.stopPreview();
					listener.activity.camera.release();
					listener.activity.camera = null;
				}
				Intent arnav = new Intent(listener.activity, ShopArActivity.class);
				Shop2 shop = new Shop2();
				shop.setShopId(poi.getId());
				shop.setShopName(poi.getName());
				// x holds longitude and y holds latitude, as fromJson builds the point, and both
				// travel as strings in the Shop2.
				shop.setLongitude(poi.getLocation().x + "");
				shop.setLatitude(poi.getLocation().y + "");
				arnav.putExtra("shop", shop);
				listener.activity.startActivity(arnav);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
				builder.setMessage("距离您不足30米");
				builder.setPositiveButton("确定", new DialogDismissListener(this));
				builder.show();
			}
		} else {
			// Each part is added only when it is present and non-empty, so a Poi with no phone and
			// no address gives an empty message.
			String content = "";
			String phone, address;
			phone = poi.getPhone();
			address = poi.getAddress();
			if (phone != null && !phone.isEmpty()) {
				content += "电话：" + phone + "\n\n";
			}
			if (address != null && !address.isEmpty()) {
				content += "地址：" + address;
			}
			// The dialog is stored on the activity so the close, detail and navigation listeners
			// can dismiss this same instance.
			listener.activity.dialog = new AlertDialog.Builder(listener.activity).create();
			listener.activity.dialog.setCanceledOnTouchOutside(true);
			listener.activity.dialog.show();
			Window window = listener.activity.dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// For example, on a 1080-pixel-wide screen the window is 810 pixels wide and 85%
			// opaque.
			params.alpha = 0.85f;
			params.width = (int) (0.75 * KuLifeApplication.getInstance().getScreenWidth());
			window.setAttributes(params);
			View view = View.inflate(listener.activity, R.layout.ar_dialog, null);
			TextView detail = (TextView) view.findViewById(R.id.detail);
			TextView arnav = (TextView) view.findViewById(R.id.arnav);
			ImageView closeIV = (ImageView) view.findViewById(R.id.closeIV);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView message = (TextView) view.findViewById(R.id.message);
			title.setText(poi.getName());
			message.setText(content);
			detail.setOnClickListener(new DetailClickListener(this));
			arnav.setOnClickListener(new ShopNavClickListener(this));
			closeIV.setOnClickListener(new CloseDialogListener(this));
			// The inflated layout replaces the dialog's default content after it is already
			// showing.
			listener.activity.dialog.setContentView(view);
		}
	}
}
