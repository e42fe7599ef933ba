/*
 * Pages MyFavor's goods list: when scrolling stops with the last adapter row visible and
 * goodsLoading is false, it shows the footer once and requests goodsPage.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class PointListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final MyFavor owner;

    PointListScrollListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (lastVisibleIndex == owner.goodsListView.getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !owner.goodsLoading) {
            // 有加载过就不重复添加了
            if (owner.goodsListView.getFooterViewsCount() <= 0)
                owner.goodsListView.addFooterView(owner.goodsFooterView);
            // goodsPage is advanced by the response handler, so a second request made before a
            // reply asks for the same page.
            owner.loadFavorGoods(owner.goodsPage);
        }
    }
}
