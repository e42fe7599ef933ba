/*
 * Volley string listener that discards every reply, since handleResponse has an empty body.
 */
package com.ku0571.hdhx.ui.home;

import com.android.volley.Response;

class NoOpResponseListener implements Response.Listener<String> {
	private final BaomuDetail detail;

	NoOpResponseListener(BaomuDetail detail) {
		this.detail = detail;
	}

	public void handleResponse(String response) {
		// Nothing to do
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

}
