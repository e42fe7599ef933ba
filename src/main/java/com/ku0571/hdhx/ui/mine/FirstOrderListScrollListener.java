/*
 * Pages the rated order list: it tracks the last visible row while scrolling and, once scrolling
 * stops with that row at the adapter's end, shows the footer and requests the next page.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class FirstOrderListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final MyOrder owner;

    FirstOrderListScrollListener(MyOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first item 5 with 4 visible gives index 8.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到最后一项并停止时加载下一页
        if (lastVisibleIndex == owner.ratedAdapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            owner.ratedListView.addFooterView(owner.ratedFooterView);
            owner.ratedPage++;
            owner.loadRatedOrders(owner.ratedPage);
        }
    }
}
