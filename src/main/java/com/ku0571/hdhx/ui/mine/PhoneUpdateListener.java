package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to the phone change: ret 1 stores the new mobile and closes the screen with a non-zero
 * result, otherwise msg is shown and code -1 clears the stored token.
 */
class PhoneUpdateListener implements Response.Listener<String> {
	final SetPhone activity;

	PhoneUpdateListener(SetPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "mobile", activity.newPhoneInput.getText().toString());
				ToastUtils.showToast("修改成功");
				activity.setResult(1);
				activity.finish();
			} else {
				if (json.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("修改失败，请重新提交");
		}
	}
}
