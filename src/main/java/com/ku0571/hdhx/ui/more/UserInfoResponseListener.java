/*
 * Applies the user info reply to local preferences and the More fragment. When ret is 1, it copies
 * the profile fields from data into the user preferences and then calls updateUserInfo. When code
 * is "-1", it signs the user out locally and resets the header to its logged-out look. Other codes
 * and parse errors change nothing.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class UserInfoResponseListener implements Response.Listener<String> {
    
    final MoreFragment fragment;
    
    UserInfoResponseListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResponse(String response) {
        try{
            JSONObject jo = new JSONObject(response);
            if(jo.getInt("ret") == 1) {
                JSONObject json = jo.getJSONObject("data");
                // Some stored keys differ from the JSON names: name is saved as nick and
                // avatar_path as face. A missing key throws part way through, so earlier keys stay
                // written and updateUserInfo is not called.
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "memberId", json.getString("id"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "nick", json.getString("name"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "mobile", json.getString("mobile"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "sex", json.getString("sex"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "birthday", json.getString("birthday"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "age", json.getString("age"));
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "face", json.getString("avatar_path"));
                
                fragment.updateUserInfo();
            } else  {
                if(jo.getString("code").equals("-1")) {
                    // The token is set to an empty string and autologin is turned off, so the next
                    // start does not log in automatically.
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", false);
                    KuLifeApplication.getInstance().setCityName(null);
                    // The header goes back to the default face, hides the nickname and shows the
                    // login text.
                    fragment.faceImage.setImageResource(R.drawable.default_face);
                    fragment.nickText.setVisibility(View.GONE);
                    fragment.loginText.setVisibility(View.VISIBLE);
                    // The server message is toasted only in this branch; other failure codes show
                    // nothing.
                    ToastUtils.showToast(jo.getString("msg"));
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
