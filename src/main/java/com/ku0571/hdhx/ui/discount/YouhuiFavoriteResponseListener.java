/*
 * Applies the favorite-status reply to the goods detail screen's favorite state and to its two
 * buttons.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class YouhuiFavoriteResponseListener implements Response.Listener<String> {
    final YouhuiDetail detail;

    YouhuiFavoriteResponseListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    /**
     * 收藏信息返回
     */
    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ret") == 1) {
                //登录且收藏
                JSONObject dataObj = jsonObject.getJSONObject("data");
                // On success the favorite id from data is stored, favored becomes true, and both
                // buttons read 已收藏.
                detail.favorId = dataObj.getInt("id");
                detail.favored = true;
                detail.bottomBuyButton.setText("已收藏");
                detail.topBuyButton.setText("已收藏");
            } else {
                // Code -1 turns off auto login, clears the city name and the stored face value,
                // and leaves favored and both button labels as they were; any other failure code
                // marks the goods as not favored.
                if (jsonObject.getInt("code") == -1) {
                    PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin", false);
                    KuLifeApplication.getInstance().setCityName(null);

                    PreferenceUtils.putPreference(detail, "user", "face", "");
                } else {
                    detail.favored = false;
                    detail.bottomBuyButton.setText("收藏");
                    detail.topBuyButton.setText("收藏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
