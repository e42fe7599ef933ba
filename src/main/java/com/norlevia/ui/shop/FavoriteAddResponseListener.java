/*
 * Volley listener for adding a favorite; unlike the collect listener, it changes state only on
 * success and shows no toast.
 */
package com.norlevia.ui.shop;

import com.android.volley.Response;
import com.ku0571.hdhx.R;

import org.json.JSONObject;

class FavoriteAddResponseListener implements Response.Listener {

    final ShopDetail detail;

    FavoriteAddResponseListener(ShopDetail detail) {
        this.detail = detail;
    }

    public void handleFavoriteResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only ret 1 stores data.id and flips the state and icon; any other ret, or a parse
            // failure before these assignments, leaves the screen unchanged.
            if (json.getInt("ret") == 1) {
                JSONObject dataJson = json.getJSONObject("data");
                detail.favoriteId = dataJson.getInt("id");
                detail.isFavorite = true;
                detail.favoriteButton.setImageResource(R.drawable.shoucang2_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object o) {
        handleFavoriteResponse((String) o);
    }

}
