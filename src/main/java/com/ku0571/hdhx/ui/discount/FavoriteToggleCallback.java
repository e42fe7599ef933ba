/*
 * Handles a favorite-status reply. When ret is 1 it stores the id and shows the item as favored;
 * every other outcome, including a parse error, falls through and marks the item not favored.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;

import org.json.JSONObject;

class FavoriteToggleCallback implements Response.Listener {
    final TuWenDetail detail;

    FavoriteToggleCallback(TuWenDetail detail) {
        this.detail = detail;
    }

    public void handleToggleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.getInt("ret") == 1) {
                detail.favorId = json.getJSONObject("data").getInt("id");
                detail.favored = true;
                detail.buyButton.setText("已收藏");
                // Returning here keeps the not-favored reset below from overwriting the favored
                // state.
                return;
            }

            detail.shareTitle = json.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        detail.favored = false;
        detail.buyButton.setText("收藏");
    }

    @Override
    public void onResponse(Object response) {
        handleToggleResponse((java.lang.String) response);
    }
}
