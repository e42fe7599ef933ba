/*
 * Connects the pull-to-refresh and load-more gestures of the shop list to loadShops when the
 * network is available. Refresh resets pageIndex to 1 first, while load-more leaves pageIndex as
 * it is. Without a network, each gesture stops its own spinner and shows the network error toast.
 */
package com.ku0571.hdhx.ui.discount;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.ToastUtils;

class PullRefreshListener implements
        com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener {

    final DiscountActivity activity;

    PullRefreshListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
            activity.pageIndex = 1;
            activity.loadShops();
        } else {
            activity.shopListView.stopRefresh();

            ToastUtils.showToast(R.string.error_network_txt);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
            activity.loadShops();
        } else {
            activity.shopListView.stopLoadMore();

            ToastUtils.showToast(R.string.error_network_txt);
        }
    }

}
