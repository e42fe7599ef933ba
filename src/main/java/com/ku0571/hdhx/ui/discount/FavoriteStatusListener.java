/*
 * Applies a favorite-status reply to the detail screen. ret 1 marks the item as favorited and
 * keeps its favorite id; code -1 clears stored login data; any other reply shows the item as not
 * favorited.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class FavoriteStatusListener implements Listener<String> {
    final VendorYouhuiDetail detail;

    FavoriteStatusListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getInt("ret") == 1) {
                    detail.favoriteId = object.getJSONObject("data").getInt("id");
                    detail.isFavorite = true;
                    detail.favIcon.setImageResource(R.drawable.shoucang2_icon);
                } else if (object.getInt("code") == -1) {
                    PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(),
                            "user", "autologin", false);
                    KuLifeApplication.getInstance().setCityName(null);
                    PreferenceUtils.putPreference(detail, "user", "face", "");
                } else {
                    detail.isFavorite = false;
                    detail.favIcon.setImageResource(R.drawable.shoucang_icon);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
