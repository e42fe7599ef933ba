/*
 * Reads the JSON reply to a feedback submission. If ret is 1, it closes the screen and toasts
 * success. If code is "-1", it toasts that the account is logged in elsewhere.
 */
package com.ku0571.hdhx.ui.more;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * 意见提交返回监听器
 */
class AdviceSubmitResponseListener implements Response.Listener<String> {
    
    final Advice advice;
    
    AdviceSubmitResponseListener(Advice a) {
        this.advice = a;
    }

    @Override
    public void onResponse(String response) {
        try{
            JSONObject jo = new JSONObject(response);
            if(jo.getInt("ret") == 1) {
                advice.finish();
                ToastUtils.showToast("提交成功");
                return;
            } else {
                if(jo.getString("code").equals("-1")) {
                    ToastUtils.showToast("账号已在别处登录，请重新登录");
                    return;
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Reached for any other code, or after any exception such as a missing code key.
        ToastUtils.showToast("提交失败");
    }
}
