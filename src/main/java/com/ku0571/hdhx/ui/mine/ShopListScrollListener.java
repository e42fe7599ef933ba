/*
 * Pages MyFavor's coupon list: when scrolling stops with the last adapter row visible and
 * couponLoading is false, it shows the footer once and requests couponPage.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class ShopListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleIndex;
    final MyFavor owner;

    ShopListScrollListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the footer once one is attached, since ListView wraps its adapter
        // when footers exist.
        if (lastVisibleIndex == owner.couponListView.getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !owner.couponLoading) {
            // 有加载过就不重复添加了
            if (owner.couponListView.getFooterViewsCount() <= 0)
                owner.couponListView.addFooterView(owner.couponFooterView);
            owner.loadFavorCoupons(owner.couponPage);
        }
    }
}
