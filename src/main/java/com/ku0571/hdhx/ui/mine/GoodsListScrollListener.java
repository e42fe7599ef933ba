/*
 * Pages MyFavor's shop list: when scrolling stops with the last adapter row visible and
 * shopLoading is false, it shows the footer and requests the page held in shopPage.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class GoodsListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final MyFavor owner;

    GoodsListScrollListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count comes from the list's own adapter, which includes the footer once one is
        // attached, since ListView wraps its adapter when footers exist.
        if (lastVisibleIndex == owner.shopListView.getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !owner.shopLoading) {
            // 有加载过就不重复添加了
            if (owner.shopListView.getFooterViewsCount() <= 0)
                owner.shopListView.addFooterView(owner.shopFooterView);
            owner.loadFavorShops(owner.shopPage);
        }
    }
}
