/*
 * Handles a failed list refresh. It sets the list view's refresh time to now and shows the network
 * error toast. When a pendingRequest view exists, it also swaps that view's progress bar for its
 * reload text.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.TimeUtils;
import com.ku0571.hdhx.util.ToastUtils;

class SublistRefreshErrorListener implements Response.ErrorListener {
	private final BaomuSublist sublist;

	SublistRefreshErrorListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		sublist.xListView.setRefreshTime(TimeUtils.getCurrentTime());
		ToastUtils.showToast(R.string.error_network_txt);
		if (sublist.pendingRequest != null) {
			sublist.pendingRequest.findViewWithTag("reload_textview")
					.setVisibility(View.VISIBLE);
			sublist.pendingRequest.findViewWithTag("reload_progressbar")
					.setVisibility(View.GONE);
		}
	}

}
