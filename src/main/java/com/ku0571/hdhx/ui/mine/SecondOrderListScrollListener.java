/*
 * Pages the unrated order list: it tracks the last visible row while scrolling and, once scrolling
 * stops with that row at the adapter's end, shows the footer and requests the next page.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class SecondOrderListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final MyOrder owner;

    SecondOrderListScrollListener(MyOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first item 10 with 5 visible gives index 14.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到最后一项并停止时加载下一页
        if (lastVisibleIndex == owner.unratedAdapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            owner.unratedListView.addFooterView(owner.unratedFooterView);
            owner.unratedPage++;
            owner.loadUnratedOrders(owner.unratedPage);
        }
    }
}
