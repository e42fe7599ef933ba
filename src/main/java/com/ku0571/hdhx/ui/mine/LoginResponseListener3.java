/*
 * Handles the reply to submitting a third-party login code. On a ret of 1 it stores the returned
 * token, turns on the autologin flag and then calls fetchBindStatus. Any other ret, or a reply
 * that fails to parse, steps the web view back and shows a message.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class LoginResponseListener3 implements Listener<String>{

	final ThirdPartyLogin loginActivity;


	public LoginResponseListener3(ThirdPartyLogin loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResponse(String response) {
		handleLoginResponse(response);
	}

	public void handleLoginResponse(String response){
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1){
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", result.getJSONObject("data").getString("token"));
				KuLifeApplication.getInstance().setCityName(result.getJSONObject("data").getString("token"));
				PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", true);
				// fetchBindStatus is called only after the token and the autologin flag have been
				// saved.
				loginActivity.fetchBindStatus();
			} else {
				ToastUtils.showToast(result.getString("msg"));
				loginActivity.webView.goBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginActivity.webView.goBack();
			ToastUtils.showToast("登录失败，请重试");
		}
	}
}
