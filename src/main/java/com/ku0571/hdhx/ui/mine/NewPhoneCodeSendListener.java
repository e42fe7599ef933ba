package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to the SMS code request: ret 1 starts the resend countdown, anything else shows msg.
 */
class NewPhoneCodeSendListener implements Response.Listener<String> {
	final SetPhone2 activity;

	NewPhoneCodeSendListener(SetPhone2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				activity.countDownTimer.start();
			} else {
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("获取验证码失败");
		}
	}
}
