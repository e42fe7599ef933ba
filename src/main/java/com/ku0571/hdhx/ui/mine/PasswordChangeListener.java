/*
 * Handles the server reply to a password change. The loading dialog closes first in every case,
 * then success finishes both password-recovery screens and failure shows a message.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class PasswordChangeListener implements Listener<String> {
	final FindPwd2 findPwd;

	PasswordChangeListener(FindPwd2 findPwd) {
		this.findPwd = findPwd;
	}

	public void handlePasswordResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject respObj = new JSONObject(response);
			if (respObj.getInt("ret") == 1) {
				ToastUtils.showToast("密码修改成功");
				findPwd.finish();
				// FindPwd.instance must still refer to a live activity here, or this call throws
				// and the catch block shows the failure toast.
				FindPwd.instance.finish();
			} else {
				ToastUtils.showToast(respObj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("修改失败，请重新提交");
		}
	}

	@Override
	public void onResponse(String response) {
		handlePasswordResponse(response);
	}
}
