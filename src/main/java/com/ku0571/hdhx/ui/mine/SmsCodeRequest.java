/*
 * A Volley string request whose form parameters ask for an SMS code for the number typed in
 * SetPhone2's old-phone field. Volley reads getParams when it builds the body of POST or PUT
 * requests.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SmsCodeRequest extends StringRequest {
	final SetPhone2 setPhoneActivity;
	SmsCodeRequest(SetPhone2 setPhoneActivity, int method, String url,
               Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.setPhoneActivity = setPhoneActivity;
	}

	@Override
	protected Map<String, String> getParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app_id", "2");
		// The field is read when Volley asks for the parameters rather than at construction, so
		// edits made after the request is created are included.
		map.put("mobile", setPhoneActivity.oldPhoneInput.getText().toString());
		map.put("type", "4");

		return map;
	}

}
