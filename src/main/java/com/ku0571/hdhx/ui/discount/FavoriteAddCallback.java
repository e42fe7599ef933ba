/*
 * Handles the server reply to adding a favorite: it parses the JSON, stores the new favorite id on
 * the shared TuWenDetail when ret is 1, and otherwise copies msg into shareTitle. After either
 * branch it shows the success toast, marks the item favored and relabels the button.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class FavoriteAddCallback implements Response.Listener {
    final TuWenDetail detail;

    FavoriteAddCallback(TuWenDetail detail) {
        this.detail = detail;
    }

    /**
     * If parsing fails or a key is missing, the exception is caught and the toast, flag and label
     * stay unchanged.
     */
    public void handleAddResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.getInt("ret") == 1) {
                detail.favorId = json.getJSONObject("data").getInt("id");
            } else {
                detail.shareTitle = json.getString("msg");
            }

            ToastUtils.showToast("收藏成功");
            detail.favored = true;
            detail.buyButton.setText("已收藏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleAddResponse((java.lang.String) response);
    }
}
