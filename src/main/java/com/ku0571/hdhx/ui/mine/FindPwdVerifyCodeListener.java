/*
 * Handles the server reply to a code check on FindPwd: on success it opens FindPwd2 carrying the
 * phone number and code, otherwise it shows the server's message or, on a parse failure, a generic
 * error toast.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * 验证码核对的回调：成功则打开修改用户密码页面，错误则弹出错误信息
 *
 */
class FindPwdVerifyCodeListener implements Response.Listener<String> {

    final FindPwd activity;

    FindPwdVerifyCodeListener(FindPwd findPwd) {
        activity = findPwd;
    }

    @Override
    public void onResponse(String data) {
        LoadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(data);
            if (json.getInt("ret") == 1) {
                // The extras are read from the input fields when the reply arrives, so any edit
                // made while waiting is what FindPwd2 receives.
                Intent intent = new Intent(activity, FindPwd2.class);
                intent.putExtra("mobile", activity.accountInput.getText().toString());
                intent.putExtra("code", activity.codeInput.getText().toString());
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast(json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("验证码错误");
        }
    }
}
