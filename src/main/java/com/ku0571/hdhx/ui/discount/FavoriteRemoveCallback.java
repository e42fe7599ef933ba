/*
 * Handles the server reply to removing a favorite. Whatever ret is, a parsed reply clears the
 * favored flag on the shared TuWenDetail and restores the button label, and a ret other than 1
 * also copies msg into shareTitle.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class FavoriteRemoveCallback implements Response.Listener {
    final TuWenDetail detail;

    FavoriteRemoveCallback(TuWenDetail detail) {
        this.detail = detail;
    }

    /**
     * A JSON error skips every state change, so favored keeps its old value.
     */
    public void handleRemoveResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.getInt("ret") != 1) {
                detail.shareTitle = json.getString("msg");
            }

            ToastUtils.showToast("取消收藏");
            detail.favored = false;
            detail.buyButton.setText("收藏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleRemoveResponse((java.lang.String) response);
    }
}
