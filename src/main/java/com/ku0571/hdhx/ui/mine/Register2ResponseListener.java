/*
 * Handles the reply to the registration request. On ret 1 it writes the returned token, the mobile
 * number from the launching intent and the entered password into the user preferences. It also
 * turns on autologin and calls refreshToken, leaving both screens open. Otherwise it keeps the
 * server's msg in pendingText, closes this screen and the first registration screen, and shows
 * that text.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class Register2ResponseListener implements Response.Listener<String> {
	final Register2 register2;

	Register2ResponseListener(Register2 register2) {
		this.register2 = register2;
	}

	@Override
	public void onResponse(String paramT) {
		try {
            JSONObject jSONObject = new JSONObject(paramT);
            if (jSONObject.getInt("ret") == 1) {
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", jSONObject.getJSONObject("data").getString("token"));
                KuLifeApplication.getInstance().setCityName(jSONObject.getJSONObject("data").getString("token"));
                PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", true);
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "username", register2.getIntent().getStringExtra("mobile"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "password", register2.passwordInput.getText().toString());
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", jSONObject.getJSONObject("data").getString("token"));
                KuLifeApplication.getInstance().setCityName(jSONObject.getJSONObject("data").getString("token"));
                PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", true);
                register2.refreshToken();
                return;
            }
            // If the body is not valid JSON, pendingText keeps its earlier value, yet both screens
            // still close below.
            register2.pendingText = jSONObject.getString("msg");
		} catch (Exception ex) {
            ex.printStackTrace();
        }
		register2.finish();
		// Register.currentActivity must be non-null here, or this call throws.
		Register.currentActivity.finish();
		Toast.makeText(register2, register2.pendingText, Toast.LENGTH_SHORT).show();
	}
}
