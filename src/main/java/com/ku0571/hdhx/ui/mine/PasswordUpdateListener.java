/*
 * Handles the password change reply that Volley delivers for SetPassword.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * Reply to the password change: ret 1 closes the screen, otherwise msg is shown and code -1
 * clears the stored token.
 */
class PasswordUpdateListener implements Response.Listener<String> {
	final SetPassword activity;

	PasswordUpdateListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Dismissed before parsing so the dialog closes on every path, including a malformed
		// reply.
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				ToastUtils.showToast("密码修改成功");
				activity.finish();
			} else {
				// Compared as a string, so a numeric -1 also matches once getString converts it; a
				// reply without code throws into the catch and its msg is never shown.
				if (json.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached on a body that is not JSON or lacks ret or code.
			ToastUtils.showToast("修改失败，请重新提交");
		}
	}
}
