/*
 * Handles the profile reply that finishes a login. On success it stores each profile field under
 * the "user" preferences, sets result code 1 and closes the login screen. On a rejection or an
 * error it closes the dialogs and shows a message.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class UserInfoResponseListener implements Listener<String> {
	final Login login;

	UserInfoResponseListener(Login login) {
		this.login = login;
	}

	public void handleUserInfoResponse(String response) {
		try {
			JSONObject respJson = new JSONObject(response);
			if (respJson.getInt("ret") == 1) {
				// A missing key throws midway, so fields saved before it stay stored while the
				// catch block reports failure.
				JSONObject userInfo = respJson.getJSONObject("data");
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "memberId", userInfo.getString("id"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "nick", userInfo.getString("name"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "mobile", userInfo.getString("mobile"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "sex", userInfo.getString("sex"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "birthday", userInfo.getString("birthday"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "age", userInfo.getString("age"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
						"user", "face", userInfo.getString("avatar_path"));
				login.dismissDialog();
				LoadingDialog.dismiss();
				ToastUtils.showToast("登录成功");
				// Result code 1 tells the caller that the login succeeded.
				login.setResult(1);
				login.finish();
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
		handleUserInfoResponse(response);
	}
}
