/*
 * Handles a failed shop-detail request. It hides the loading layout and shows a network-error
 * toast. If a reload container is still attached, it shows its retry text and hides its spinner,
 * finding both by view tag.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ShopDetailErrorListener implements Response.ErrorListener {
	final ShopDetail shopDetail;

	ShopDetailErrorListener(ShopDetail paramShopDetail) {
		this.shopDetail = paramShopDetail;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		this.shopDetail.loadingLayout.setVisibility(View.GONE);
		ToastUtils.showToast(R.string.error_network_txt);
		// containerView is nulled once a successful response removes it, so this block then does
		// nothing.
		if (this.shopDetail.containerView != null) {
			this.shopDetail.containerView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
			this.shopDetail.containerView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
		}
	}
}
