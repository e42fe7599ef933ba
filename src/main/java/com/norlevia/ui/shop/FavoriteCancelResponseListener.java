/*
 * Volley listener for cancelling a favorite: it never reads the response body, and any delivered
 * response clears isFavorite, restores the unfavorited icon and shows a toast.
 */
package com.norlevia.ui.shop;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class FavoriteCancelResponseListener implements Response.Listener {

    final ShopDetail detail;

    FavoriteCancelResponseListener(ShopDetail detail) {
        this.detail = detail;
    }

    public void handleCancelFavoriteResponse(String response) {
        detail.isFavorite = false;
        detail.favoriteButton.setImageResource(R.drawable.shoucang_icon);
        ToastUtils.showToast("取消收藏");
    }

    @Override
    public void onResponse(Object o) {
        handleCancelFavoriteResponse((String) o);
    }

}
