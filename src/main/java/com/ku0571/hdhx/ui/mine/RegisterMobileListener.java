package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to binding a phone to the logged-in account: ret 1 goes on to fetch the member profile
 * with the bound mobile (the loading dialog stays up), otherwise msg is shown and code -1 clears
 * the stored token.
 */
class RegisterMobileListener implements Response.Listener<String> {
	final Register2 activity;

	RegisterMobileListener(Register2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				activity.refreshToken();
			} else {
				LoadingDialog.dismiss();
				if (json.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismiss();
			ToastUtils.showToast("绑定失败，请重试");
		}
	}
}
