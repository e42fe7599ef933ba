/*
 * Enables the back and forward buttons only when the web view has history in that direction. Load
 * errors switch to the reload state, and links whose URL does not start with http are not loaded.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class YudingWebViewClient extends WebViewClient {
	private final YudingJipiao jipiao;

	YudingWebViewClient(YudingJipiao jipiao) {
		this.jipiao = jipiao;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (jipiao.webView.canGoBack()) {
			jipiao.navBackButton.setEnabled(true);
		} else {
			jipiao.navBackButton.setEnabled(false);
		}
		if (jipiao.webView.canGoForward()) {
			jipiao.navForwardButton.setEnabled(true);
		} else {
			jipiao.navForwardButton.setEnabled(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		jipiao.loadingLayout.setVisibility(View.VISIBLE);
		jipiao.progressBar.setVisibility(View.GONE);
		jipiao.reloadText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A https URL already starts with http, so only other schemes are swallowed by returning
		// true. Returning false lets the web view load the page itself.
		if (!url.startsWith("http")
				&& !url.startsWith("https")) {
			return true;
		}
		return false;
	}
}
