/*
 * Handles a reply to removing a favorite on the goods detail screen by clearing isFavor, restoring
 * the unfavored icon and showing a toast.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class CancelCollectSuccessListener implements Listener<Object> {
    final PointGoodsDetail detail;

    CancelCollectSuccessListener(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Object response) {
        String s = (String)response;
        this.handleCancelCollectResponse(s);
    }

    /**
     * The reply body is never read, so any response delivered here counts as a completed removal.
     */
    public void handleCancelCollectResponse(String json) {
        detail.isFavor = false;
        detail.favorButton.setImageResource(R.drawable.shoucang_icon);
        ToastUtils.showToast("取消收藏");
    }
}
