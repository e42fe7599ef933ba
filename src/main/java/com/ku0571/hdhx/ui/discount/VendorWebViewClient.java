package com.ku0571.hdhx.ui.discount;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the vendor page's links in the same WebView, so back walks its history.
 */
class VendorWebViewClient extends WebViewClient {
	final VendorInfoPage activity;

	VendorWebViewClient(VendorInfoPage activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
