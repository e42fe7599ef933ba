/*
 * Handles the user profile reply for MyFragment. On ret 1 it copies the profile fields from the
 * data object into the "user" preferences as a local cache, then asks the fragment to redraw from
 * them. On code "-1" it treats the session as ended: it clears the token and auto-login flag,
 * resets the city name, and switches the header back to the default face and login prompt.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class UserInfoResponseListener2 implements Response.Listener<String> {
    final MyFragment owner;

    UserInfoResponseListener2(MyFragment owner) {
        this.owner = owner;
    }

    public void handleUserInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                // Each getString below throws if its key is missing, which skips the remaining
                // writes and the refresh; writes already made are kept.
                JSONObject data = json.getJSONObject("data");

                // 将用户信息写入首选项，作为本地缓存
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "memberId", data.getString("id"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "nick", data.getString("name"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "mobile", data.getString("mobile"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "sex", data.getString("sex"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "birthday", data.getString("birthday"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "age", data.getString("age"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "face", data.getString("avatar_path"));

                // 更新界面
                owner.refreshUserInfo();
            } else {
                // Other failure codes are ignored, leaving the cached profile and the header as
                // they were.
                if (json.getString("code").equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", false);
                    KuLifeApplication.getInstance().setCityName(null);
                    owner.faceView.setImageResource(R.drawable.default_face);
                    owner.nickText.setVisibility(View.GONE);
                    owner.loginText.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(json.getString("msg"));
                }
            }
        } catch (Exception e) {
            // JSON errors are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        handleUserInfo(response);
    }
}
