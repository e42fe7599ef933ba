/*
 * Handles a failed coupon load in MyFavor by dropping the paging footer and, while the loading
 * view is still present, swapping its spinner for the reload text.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShopListReloadErrorListener implements Response.ErrorListener {
    final MyFavor owner;

    ShopListReloadErrorListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.couponListView.getFooterViewsCount() > 0)
            owner.couponListView.removeFooterView(owner.couponFooterView);
        // The loading view may already be null here, so the tag lookups are guarded.
        if (owner.couponLoadingView != null) {
            owner.couponLoadingView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
            owner.couponLoadingView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
        }
    }
}
