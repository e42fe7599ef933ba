/*
 * Handles a failed goods load in MyFavor by dropping the paging footer and, while the loading view
 * is still present, swapping its spinner for the reload text.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PointListReloadErrorListener implements Response.ErrorListener {
    final MyFavor owner;

    PointListReloadErrorListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.goodsListView.getFooterViewsCount() > 0)
            owner.goodsListView.removeFooterView(owner.goodsFooterView);
        // The view is null once a successful reply has removed it.
        if (owner.goodsLoadingView != null) {
            owner.goodsLoadingView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
            owner.goodsLoadingView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
        }
    }
}
