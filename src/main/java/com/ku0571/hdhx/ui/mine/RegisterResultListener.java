package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to the registration: ret 1 goes on to log in with the new phone and password (the loading
 * dialog stays up), otherwise msg is shown.
 */
class RegisterResultListener implements Response.Listener<String> {
	final Register2 activity;

	RegisterResultListener(Register2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				activity.loginWithMobile();
			} else {
				LoadingDialog.dismiss();
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismiss();
			ToastUtils.showToast("注册失败，请重试");
		}
	}
}
