/*
 * Opens VendorInfoPage for the shop shown on the detail screen, passing the shop's target URL as
 * the "url" extra. The URL is read at click time, so it reflects the shop most recently loaded
 * into ShopDetail.
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.discount.VendorInfoPage;

class VendorLinkClickListener implements View.OnClickListener {
	final ShopDetailResponseListener2 responseListener;

	VendorLinkClickListener(ShopDetailResponseListener2 paramShopDetailResponseListener) {
		responseListener = paramShopDetailResponseListener;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(responseListener.shopDetail, VendorInfoPage.class);
		intent.putExtra("url", responseListener.shopDetail.shop.getTargetUrl());
		responseListener.shopDetail.startActivity(intent);
	}
}
