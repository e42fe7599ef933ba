/*
 * Hides the YudingJipiao loading layout once the web view reports full progress, and returns true
 * from onConsoleMessage to mark page console messages as handled.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class YudingWebChromeClient extends WebChromeClient {
	private final YudingJipiao jipiao;

	YudingWebChromeClient(YudingJipiao jipiao) {
		this.jipiao = jipiao;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage ConsoleMessage) {
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only exactly 100 counts; any lower progress leaves the layout visible.
		if (newProgress == 100) {
			jipiao.loadingLayout.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
