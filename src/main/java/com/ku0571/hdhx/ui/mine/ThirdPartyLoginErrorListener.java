/*
 * Network-failure handler for Volley requests made from ThirdPartyLogin. It shows the
 * network-error toast, hides the web view and loading layout, and shows the reload layout. This is
 * the same view state the web client shows on a page error.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ThirdPartyLoginErrorListener implements ErrorListener{

	final ThirdPartyLogin thirdPartyActivity;


	public ThirdPartyLoginErrorListener(ThirdPartyLogin thirdPartyActivity) {
		super();
		this.thirdPartyActivity = thirdPartyActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.error_network_txt);
		thirdPartyActivity.webView.setVisibility(View.GONE);
		thirdPartyActivity.loadingLayout.setVisibility(View.GONE);
		thirdPartyActivity.reloadLayout.setVisibility(View.VISIBLE);
	}

}
