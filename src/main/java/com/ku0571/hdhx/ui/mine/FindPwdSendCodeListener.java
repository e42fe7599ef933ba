/*
 * Handles the server reply to a verification-code request on FindPwd, starting the activity's
 * countdown timer on success.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * 点击“获取验证码”后的回调：判断是否成功，然后执行计时器。
 *
 */
class FindPwdSendCodeListener implements Response.Listener<String> {

    final FindPwd activity;

    FindPwdSendCodeListener(FindPwd findPwd) {
        activity = findPwd;
    }

    @Override
    public void onResponse(String data) {
        // Dismissed first so the loading dialog closes in every branch, including the catch.
        LoadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(data);
            // Only ret 1 counts as success; bad JSON or a missing ret or msg key falls to the
            // catch and its generic toast.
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
