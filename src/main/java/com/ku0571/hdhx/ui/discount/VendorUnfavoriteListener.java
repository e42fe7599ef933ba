/*
 * Handles a successful unfavorite reply on the vendor detail screen: it clears isFavorite, sets
 * the favorite icon back to shoucang_icon and toasts the result.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class VendorUnfavoriteListener implements Response.Listener<String> {
    final VendorYouhuiDetail detail;

    VendorUnfavoriteListener(VendorYouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    /**
     * 取消收藏返回
     */
    @Override
    public void onResponse(String response) {
        detail.isFavorite = false;
        detail.favIcon.setImageResource(R.drawable.shoucang_icon);
        ToastUtils.showToast("取消收藏");
    }
}
