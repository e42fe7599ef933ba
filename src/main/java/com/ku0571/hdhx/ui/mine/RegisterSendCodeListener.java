/*
 * Handles the reply to a send-code request. It closes the loading dialog, starts the resend
 * countdown on ret 1, and otherwise shows the server's msg. Replies that cannot be parsed are only
 * printed.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class RegisterSendCodeListener implements Response.Listener<String> {
	final Register register;

	RegisterSendCodeListener(Register paramRegister) {
		register =  paramRegister;
	}

	@Override
	public void onResponse(String paramT) {
		LoadingDialog.dismiss();
		try {
            JSONObject jSONObject = new JSONObject(paramT);
            if (jSONObject.getInt("ret") == 1) {
            	register.countDownTimer.start();
            } else {
                ToastUtils.showToast(jSONObject.getString("msg"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}
