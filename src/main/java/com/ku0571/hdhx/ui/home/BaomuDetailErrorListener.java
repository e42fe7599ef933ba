/*
 * Handles a failed detail request by hiding the detail screen's loading layout and showing the
 * generic network error toast; nothing is retried.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class BaomuDetailErrorListener implements Response.ErrorListener {
	private final BaomuDetail detail;
	
	BaomuDetailErrorListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		detail.loadingLayout.setVisibility(View.GONE);
		ToastUtils.showToast(R.string.error_network_txt);
	}
}
