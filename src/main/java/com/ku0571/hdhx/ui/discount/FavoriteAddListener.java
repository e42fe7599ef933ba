/*
 * Volley listener for the add-favorite reply. It parses the JSON, updates the YouhuiDetail
 * activity's favorite fields, relabels both buy buttons and shows a toast.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * This Volley listener handles http response of adding a favorite
 */
class FavoriteAddListener implements Response.Listener<String> {

    final YouhuiDetail activity;

    FavoriteAddListener(YouhuiDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        onFavoriteAdded(response);
    }

    public void onFavoriteAdded(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            // When "ret" is 1, the server's "data.id" is kept in favorId. Otherwise the "msg" text
            // goes into title.
            if (jObject.getInt("ret") == 1) {
                JSONObject jsonObject = jObject.getJSONObject("data");
                activity.favorId = jsonObject.getInt("id");
            } else {
                activity.title = jObject.getString("msg");
            }
            // Both branches mark the item favored and relabel the buttons. Only a parse or field
            // error thrown above skips this.
            activity.favored = true;
            activity.bottomBuyButton.setText("已收藏");

            activity.topBuyButton.setText("已收藏");
            ToastUtils.showToast("收藏成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
