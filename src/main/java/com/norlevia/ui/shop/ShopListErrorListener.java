/*
 * Handles a failed shop list request. It stamps the refresh time and shows the network-error
 * toast. For the first page (pageIndex 1) it empties the list, shows the empty layout in place of
 * it and stops the refresh; for later pages it only ends paging with setNoMoreData.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.TimeUtils;
import com.ku0571.hdhx.util.ToastUtils;

class ShopListErrorListener implements Response.ErrorListener {

    ShopListErrorListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.shopListView.setRefreshTime(TimeUtils.getCurrentTime());
        ToastUtils.showToast(R.string.error_network_txt);
        if (fragment.pageIndex == 1) {
            fragment.shopList.clear();
            fragment.shopAdapter.notifyDataSetChanged();
            fragment.shopListView.setVisibility(View.GONE);
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.shopListView.stopRefresh();
        } else
            fragment.shopListView.setNoMoreData();
    }

    final ShopFragment fragment;

}
