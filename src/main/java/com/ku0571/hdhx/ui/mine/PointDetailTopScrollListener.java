/*
 * Loads the next income page when listView stops at its last row. It adds incomeFooter if absent
 * and requests page incomePage of type 1 unless a load is already running.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class PointDetailTopScrollListener implements AbsListView.OnScrollListener {
    private int lastVisibleIndex;
    final PointDetail detail;

    PointDetailTopScrollListener(PointDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible row: first row 5 with 8 visible gives 12.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (detail.listView.getFirstVisiblePosition() != 0
                && lastVisibleIndex == detail.incomeAdapter.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (detail.listView.getFooterViewsCount() <= 0)
                detail.listView.addFooterView(detail.incomeFooter);
            // incomeLoading is set before the request and cleared by the income reply handler, so
            // idle events in between start no request.
            if (!detail.incomeLoading) {
                detail.incomeLoading = true;
                detail.loadIncome(detail.incomePage, 1);
            }
        }
    }
}
