package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to the code check: ret 1 goes on to submit the new phone (the loading dialog stays up
 * until that reply), otherwise msg is shown.
 */
class PhoneCodeVerifyListener implements Response.Listener<String> {
	final SetPhone activity;

	PhoneCodeVerifyListener(SetPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				activity.bindNewPhone();
			} else {
				LoadingDialog.dismiss();
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismiss();
			ToastUtils.showToast("验证码错误");
		}
	}
}
