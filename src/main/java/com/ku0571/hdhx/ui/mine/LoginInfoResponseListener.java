/*
 * Completes a third-party login by saving the member profile returned by the server. On a ret of 1
 * it copies the id, name, mobile, sex, birthday, age and avatar path from the data object into the
 * "user" preferences and shows a success toast. It then finishes both the Login screen, through
 * its static instance, and this screen. Otherwise it shows the server message and steps the web
 * view back one page.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class LoginInfoResponseListener implements Listener<String>{

	final ThirdPartyLogin loginActivity;


	public LoginInfoResponseListener(ThirdPartyLogin loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResponse(String response) {
		handleMemberInfo(response);
	}

	public void handleMemberInfo(String response){
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1){
				JSONObject data = result.getJSONObject("data");
				// getString throws when a key is missing, so a partial profile leaves the keys
				// saved so far and skips the finish calls. The catch block only prints the stack
				// trace.
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "memberId", data.getString("id"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "nick", data.getString("name"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "mobile", data.getString("mobile"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "sex", data.getString("sex"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "birthday", data.getString("birthday"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "age", data.getString("age"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "face", data.getString("avatar_path"));
				Toast.makeText(loginActivity, "登录成功", Toast.LENGTH_SHORT).show();
				Login.instance.finish();
				loginActivity.finish();
			} else {
				// A code of "-1" blanks the stored token before the message is shown.
				if (result.getString("code").equals("-1")){
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(result.getString("msg"));
				loginActivity.webView.goBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
