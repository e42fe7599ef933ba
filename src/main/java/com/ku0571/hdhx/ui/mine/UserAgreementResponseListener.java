/*
 * Shows the user agreement. When the reply's ret is 1, the HTML string under "data" is loaded into
 * the content web view as UTF-8 HTML. Any other reply or a parse error leaves the view unchanged.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class UserAgreementResponseListener implements Listener<String>{

	final UserAgreement userAgreement;


	public UserAgreementResponseListener(UserAgreement userAgreement) {
		super();
		this.userAgreement = userAgreement;
	}

	@Override
	public void onResponse(String response) {
		handleAgreementResponse(response);
	}

	public void handleAgreementResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1){
				userAgreement.contentView.loadData(result.getString("data"), "text/html; charset=UTF-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
