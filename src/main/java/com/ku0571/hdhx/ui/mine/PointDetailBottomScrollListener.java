/*
 * Loads the next expense page when listView2 comes to rest at its last row, showing expenseFooter
 * while the request runs.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class PointDetailBottomScrollListener implements AbsListView.OnScrollListener {
    private int lastVisibleIndex;
    final PointDetail detail;

    PointDetailBottomScrollListener(PointDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible row: rows 10 to 19 in view gives 19.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops away from the top and the last visible row is the last
        // adapter item, for example row 19 with 20 items.
        if (detail.listView2.getFirstVisiblePosition() != 0
                && lastVisibleIndex == detail.expenseAdapter.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (detail.listView2.getFooterViewsCount() <= 0)
                detail.listView2.addFooterView(detail.expenseFooter);
            // expenseLoading stops a second idle event from requesting the same page again.
            if (!detail.expenseLoading) {
                detail.expenseLoading = true;
                detail.loadExpense(detail.expensePage, 2);
            }
        }
    }
}
