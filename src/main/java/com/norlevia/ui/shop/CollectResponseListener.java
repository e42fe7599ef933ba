/*
 * Volley listener for a collect request: when ret is 1 it stores the returned favorite id, then it
 * marks the shop as favorited, swaps the button icon and shows a toast.
 */
package com.norlevia.ui.shop;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CollectResponseListener implements Response.Listener {

    final ShopDetail detail;

    CollectResponseListener(ShopDetail detail) {
        this.detail = detail;
    }

    public void handleCollectResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                JSONObject dataJson = json.getJSONObject("data");
                detail.favoriteId = dataJson.getInt("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the try, so the favorited state, icon and toast apply even when ret is
        // not 1 or the body fails to parse; only favoriteId depends on success.
        detail.isFavorite = true;
        detail.favoriteButton.setImageResource(R.drawable.shoucang2_icon);
        ToastUtils.showToast("收藏成功");
    }

    @Override
    public void onResponse(Object o) {
        handleCollectResponse((String) o);
    }

}
