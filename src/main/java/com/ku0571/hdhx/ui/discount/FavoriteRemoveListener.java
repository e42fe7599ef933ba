/*
 * Volley listener that marks the YouhuiDetail item as not favored, relabels both buy buttons and
 * shows a toast.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * This Volley listener handles response of removing an existing favorite
 */
class FavoriteRemoveListener implements Response.Listener<String> {

    final YouhuiDetail activity;

    FavoriteRemoveListener(YouhuiDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        onFavoriteRemoved(response);
    }

    /**
     * The response body is never read, so every reply delivered here is treated as a successful
     * removal.
     */
    public void onFavoriteRemoved(String response) {
        activity.favored = false;
        activity.bottomBuyButton.setText("收藏");

        activity.topBuyButton.setText("收藏");
        ToastUtils.showToast("取消收藏");
    }

}
