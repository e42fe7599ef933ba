/*
 * Handles the reply to the code check on the first registration screen. After the loading dialog
 * closes, a ret of 1 opens Register2 with the typed mobile number, the code and phoneOnly as
 * extras. Any other ret shows the server's msg.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;

import com.android.volley.Response;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class RegisterVerifyListener implements Response.Listener<String> {
	final Register register;

	RegisterVerifyListener(Register paramRegister) {
		register = paramRegister;
	}

	@Override
	public void onResponse(String paramT) {
		LoadingDialog.dismiss();
		try {
            JSONObject jSONObject = new JSONObject(paramT);
            if (jSONObject.getInt("ret") == 1) {
                Intent intent = new Intent(register, Register2.class);
                // Register2 later stores this "mobile" extra as the username.
                intent.putExtra("mobile", register.phoneInput.getText().toString());
                intent.putExtra("code", register.codeInput.getText().toString());
                intent.putExtra("phone", register.phoneOnly);
                register.startActivity(intent);
            } else {
                ToastUtils.showToast(jSONObject.getString("msg"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}
