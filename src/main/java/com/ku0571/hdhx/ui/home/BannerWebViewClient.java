/*
 * Keeps the banner activity's web view hidden behind its loading bar from page start until page
 * finish. Clicked links that use the app's own scheme go to the in-app router instead of loading.
 */
package com.ku0571.hdhx.ui.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ku0571.hdhx.util.UriRouter;

class BannerWebViewClient extends WebViewClient {
	private final BannerActivity activity;

	BannerWebViewClient(BannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.webView.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// Links with the app's own scheme are routed inside the app
		if ("kuyou".equals(uri.getScheme())) {
			UriRouter.routeUri(uri, activity, activity.banner.getTitle());
		} else {
			view.loadUrl(url);
		}
		// Both branches return true, so the web view never navigates on its own; other links load
		// only through the explicit loadUrl call.
		return true;
	}

}
