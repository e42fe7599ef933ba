/*
 * Ends the Register2 flow, closing the loading dialog on every path. A success stores the member
 * profile, a failure toasts the server message, and any exception toasts a generic retry message.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Member profile after registering or binding a phone: ret 1 caches the profile under the "user"
 * preferences and closes Register2 and Register (and, after a registration, Login with result 1).
 */
class LoginResponseListener2 implements Response.Listener<String> {
	final Register2 activity;

	LoginResponseListener2(Register2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				JSONObject data = json.getJSONObject("data");
				// Each key is read as it is written, so a missing field throws midway. The earlier
				// fields stay stored and the retry toast shows.
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "memberId", data.getString("id"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "nick", data.getString("name"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "mobile", data.getString("mobile"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "sex", data.getString("sex"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "birthday", data.getString("birthday"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "age", data.getString("age"));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "face", data.getString("avatar_path"));
				// Phone binding leaves Login open. Registration also closes Login with result 1
				// through its static instance, which must be set.
				if (activity.isPhoneMode) {
					ToastUtils.showToast("绑定成功");
				} else {
					ToastUtils.showToast("登录成功");
					Login.instance.setResult(1);
					Login.instance.finish();
				}
				activity.finish();
				// Register.currentActivity must be non-null here. A null throws after the profile
				// is saved and shows the retry toast.
				Register.currentActivity.finish();
			} else {
				// Any ret other than 1 toasts msg, and only code -1 also clears the stored token.
				if (json.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("登录失败，请重试");
		}
	}
}
