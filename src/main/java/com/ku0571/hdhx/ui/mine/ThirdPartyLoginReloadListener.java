/*
 * Retry action for ThirdPartyLogin. It reloads the current page and returns to the loading state,
 * keeping the web view hidden until the chrome client sees progress reach 100.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ThirdPartyLoginReloadListener implements View.OnClickListener{

	final ThirdPartyLogin thirdPartyActivity;


	public ThirdPartyLoginReloadListener(ThirdPartyLogin thirdPartyActivity) {
		super();
		this.thirdPartyActivity = thirdPartyActivity;
	}

	@Override
	public void onClick(View v) {
		thirdPartyActivity.webView.reload();
		thirdPartyActivity.webView.setVisibility(View.GONE);
		thirdPartyActivity.loadingLayout.setVisibility(View.VISIBLE);
		thirdPartyActivity.reloadLayout.setVisibility(View.GONE);
	}
}
