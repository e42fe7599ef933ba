/*
 * Parses the server reply to a login request. On success it saves the session values and the
 * entered credentials, then continues with a token-based login. On a rejection or a parse error it
 * closes both dialogs and shows a message instead.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class LoginResponseListener implements Listener<String> {
	final Login login;

	LoginResponseListener(Login login) {
		this.login = login;
	}

	/**
	 * Any JSON error, including a missing "ret", "data", "token" or "msg" key, falls into the
	 * catch block.
	 */
	public void handleLoginResponse(String response) {
		try {
			JSONObject respJson = new JSONObject(response);
			// Only a ret value of 1 counts as success; any other value shows the server's msg.
			if (respJson.getInt("ret") == 1) {
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "token", respJson.getJSONObject("data")
								.getString("token"));
				// The token is also stored in the application through setCityName, and other
				// screens read it back with getCityName and send it as their token parameter.
				KuLifeApplication.getInstance().setCityName(
						respJson.getJSONObject("data").getString("token"));

				PreferenceUtils.putBooleanPreference(KuLifeApplication
						.getInstance(), "user", "autologin", true);
				// The username and password are read from the login inputs at reply time, so they
				// hold whatever those fields contain then.
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "username", login.accountInput.getText()
								.toString());
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "password", login.pwdInput.getText()
								.toString());

				// The dialogs stay open here; the follow-up token login carries the flow on.
				login.loginWithToken();
			} else {
				login.dismissDialog();
				LoadingDialog.dismiss();
				ToastUtils.showToast(respJson.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			login.dismissDialog();
			LoadingDialog.dismiss();
			ToastUtils.showToast("登录失败，请重试");
		}
	}

	@Override
	public void onResponse(String response) {
		handleLoginResponse(response);
	}
}
