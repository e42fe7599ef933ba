/*
 * Handles a failed sublist request. It sets menuMode to 2, the same value the response listener
 * uses for a rejected reply, shows the network error toast and closes either filter popup if open.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class SublistErrorListener implements Response.ErrorListener {
	private final BaomuSublist sublist;

	SublistErrorListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		sublist.menuMode = 2;
		ToastUtils.showToast(R.string.error_network_txt);
		if (sublist.areaPopup.getVisibility() == View.VISIBLE) {
			sublist.areaPopup.setVisibility(View.GONE);
		}
		if (sublist.sortPopup.getVisibility() == View.VISIBLE) {
			sublist.sortPopup.setVisibility(View.GONE);
		}
	}

}
