/*
 * Reveals the login web view once a page reports full progress, hiding the loading and reload
 * layouts. Lower progress values change nothing, and the call still passes through to the base
 * client.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ThirdPartyLoginChromeClient extends WebChromeClient{

	final ThirdPartyLogin thirdPartyActivity;


	public ThirdPartyLoginChromeClient(ThirdPartyLogin thirdPartyActivity) {
		super();
		this.thirdPartyActivity = thirdPartyActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100){
			thirdPartyActivity.webView.setVisibility(View.VISIBLE);
			thirdPartyActivity.loadingLayout.setVisibility(View.GONE);
			thirdPartyActivity.reloadLayout.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
