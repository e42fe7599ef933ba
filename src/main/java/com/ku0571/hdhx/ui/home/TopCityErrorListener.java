/*
 * Handles a failed top-city request by showing the network error toast and hiding the city
 * screen's progress layout; the city list is unchanged.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class TopCityErrorListener implements Response.ErrorListener {
	private final SwitchCity city;

	TopCityErrorListener(SwitchCity city) {
		this.city = city;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.error_network_txt);
		city.progressLayout.setVisibility(View.GONE);
	}

}
