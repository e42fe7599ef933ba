/*
 * Handles the add-favorite response of the goods detail screen. On success it stores the new
 * favorite id and switches the button to the favorited icon. Code -1 clears the stored login
 * state. Any other failure restores the plain icon.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class FavoriteResponseListener implements Response.Listener<String> {
        final PointGoodsDetail detail;

        FavoriteResponseListener(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void handleResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);

                if (object.getInt("ret") == 1) {
                    object = object.getJSONObject("data");
                    detail.favorId = object.getInt("id");
                    detail.isFavor = true;
                    detail.favorButton.setImageResource(R.drawable.shoucang2_icon);
                } else {
                    // Code -1 turns off auto login and clears the city name and the stored face,
                    // and it leaves isFavor and the icon unchanged.
                    if (object.getInt("code") == -1) {
                        PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", false);
                        KuLifeApplication.getInstance().setCityName(null);
                        PreferenceUtils.putPreference(detail, "user", "face", "");
                    } else {
                        detail.isFavor = false;
                        detail.favorButton.setImageResource(R.drawable.shoucang_icon);
                    }
                }
            } catch (Exception e) {
                // A parse error leaves the favorite state as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
    }
