/*
 * Watches navigation in the ThirdPartyLogin web view, and page errors switch to the reload layout.
 * Every link is handled here. A URL carrying "&code=" stops loading, shows the loading layout,
 * stores the extracted code on the activity and submits it. Any other URL is loaded into the same
 * view.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThirdPartyLoginWebViewClient extends WebViewClient{

	final ThirdPartyLogin thirdPartyActivity;


	public ThirdPartyLoginWebViewClient(ThirdPartyLogin thirdPartyActivity) {
		super();
		this.thirdPartyActivity = thirdPartyActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		thirdPartyActivity.webView.setVisibility(View.GONE);
		thirdPartyActivity.loadingLayout.setVisibility(View.GONE);
		thirdPartyActivity.reloadLayout.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("&code=")){
			thirdPartyActivity.webView.stopLoading();
			thirdPartyActivity.webView.setVisibility(View.GONE);
			thirdPartyActivity.loadingLayout.setVisibility(View.VISIBLE);
			thirdPartyActivity.reloadLayout.setVisibility(View.GONE);
			// Takes the value after "&code=" up to the next "&". For example, "...&code=ab&state=1"
			// gives "ab".
			thirdPartyActivity.code = url.substring(url.indexOf("&code=") + 6).split("&")[0];
			// The provider key comes from the activity title: any title other than the literal
			// here maps to the second key.
			thirdPartyActivity.submitLoginCode(thirdPartyActivity.title.equals("QQ登录")?"qq":"sina");
		}else{
			view.loadUrl(url);
		}
		// Returning true means the WebView never navigates on its own, which is why the else
		// branch loads the URL itself.
		return true;
	}
}
