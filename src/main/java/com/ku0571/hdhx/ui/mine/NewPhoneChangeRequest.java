/*
 * Builds the phone change form body from SetPhone2's inputs when Volley asks for it, so the
 * fields' current text is what gets sent.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.ku0571.hdhx.application.KuLifeApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that changes the member's mobile to the new number, sent as a form body built by
 * getParams.
 */
class NewPhoneChangeRequest extends StringRequest {
	final SetPhone2 activity;

	NewPhoneChangeRequest(SetPhone2 activity, int method, String url,
			Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app_id", "2");
		map.put("token", KuLifeApplication.getInstance().getCityName());
		// The mobile value is read from oldPhoneInput, which on this screen holds the new number
		// that NewPhoneUpdateListener stores on success.
		map.put("mobile", activity.oldPhoneInput.getText().toString());
		map.put("code", activity.codeInput.getText().toString());
		return map;
	}
}
