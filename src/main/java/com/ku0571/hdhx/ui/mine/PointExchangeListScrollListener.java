package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class PointExchangeListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final PointExchangeList pointExchangeList;

    PointExchangeListScrollListener(PointExchangeList pel) {
        this.pointExchangeList = pel;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last visible row. For example, first 15 plus 5 visible gives 19.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page only when the scroll settles on the adapter's last item, e.g. index
        // 19 of 20. Nothing happens while a load is in progress.
        if (lastVisibleIndex == pointExchangeList.pointAdapter.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (pointExchangeList.loading == false) {
                // The footer stays while a page loads (both listeners remove it), so repeated idle
                // events neither stack footers nor request the same page again.
                if (pointExchangeList.pointListView.getFooterViewsCount() <= 0) {
                    pointExchangeList.pointListView.addFooterView(pointExchangeList.loadingView);
                    pointExchangeList.loadPoints();
                }
            }

        }
    }
}
