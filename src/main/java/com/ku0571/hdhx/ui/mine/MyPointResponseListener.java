/*
 * Parses the points query reply for MyPoint: on success it writes the points value into scoreText,
 * otherwise it shows the server message.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class MyPointResponseListener extends Object implements Response.Listener<String> {
    final MyPoint point;

    MyPointResponseListener(MyPoint point0) {
        point = point0;
    }

    public void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A ret of 1 means success; any other ret reads "code" and "msg", and a code of "-1"
            // also blanks the stored user token.
            if (json.getInt("ret") == 1)
                point.scoreText.setText(json.getJSONObject("data").getString("points"));
            else {
                if (json.getString("code").equals("-1"))
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                            "user", "token", "");
                ToastUtils.showToast(json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) { parseResponse(response); }
}
