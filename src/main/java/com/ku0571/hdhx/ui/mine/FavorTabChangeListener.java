/*
 * Switches the MyFavor screen between three tab panes as the segment position changes, showing one
 * container and hiding the other two. Each branch records a 1-based tab number in currentTab and
 * shows the empty-state layout when that pane's list has no items. The second and third panes are
 * built lazily: the first time their adapter is null, the list, adapter and loading footer are
 * attached and the first page is requested, so later visits only toggle visibility.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.adapter.FavorShopAdapter;
import com.ku0571.hdhx.adapter.SwipeGoodsAdapter;
import com.ku0571.hdhx.kukit.TabChangeListener;

import java.util.ArrayList;

class FavorTabChangeListener implements TabChangeListener {
    final MyFavor owner;

    FavorTabChangeListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected() {
        // Segment positions 0, 1, 2 map to currentTab 1, 2, 3; any other position leaves
        // everything unchanged.
        switch (owner.tabSegment.getPosition()) {
            case 0:
                owner.currentTab = 1;
                owner.containerView2.setVisibility(View.GONE);
                owner.containerView3.setVisibility(View.GONE);
                owner.containerView1.setVisibility(View.VISIBLE);
                // 检查数据列表是否有数据
                if (owner.shopList.size() == 0)
                    owner.shopLayout.setVisibility(View.VISIBLE);
                else
                    owner.shopLayout.setVisibility(View.GONE);
                break;
            case 1:
                owner.currentTab = 2;
                owner.containerView1.setVisibility(View.GONE);
                owner.containerView3.setVisibility(View.GONE);
                owner.containerView2.setVisibility(View.VISIBLE);
                // The list may not exist on the first visit; creating it here lets the size check
                // and the adapter below share the same list object.
                if (owner.couponList == null)
                    owner.couponList = new ArrayList<>();
                if (owner.couponList.size() == 0)
                    owner.couponLayout.setVisibility(View.VISIBLE);
                else
                    owner.couponLayout.setVisibility(View.GONE);
                // A null adapter marks the first visit, so the footer is added and a load is
                // started only once, with the footer attached before setAdapter.
                if (owner.couponAdapter == null) {
                    owner.couponAdapter = new FavorShopAdapter(owner, owner.couponList);
                    owner.couponListView.addFooterView(owner.couponFooterView);
                    owner.couponListView.setAdapter(owner.couponAdapter);
                    owner.loadFavorCoupons(owner.couponPage);
                }
                break;
            case 2:
                owner.currentTab = 3;
                owner.containerView1.setVisibility(View.GONE);
                owner.containerView2.setVisibility(View.GONE);
                owner.containerView3.setVisibility(View.VISIBLE);
                // 检查数据列表是否有数据
                if (owner.goodsList == null)
                    owner.goodsList = new ArrayList<>();
                if (owner.goodsList.size() == 0)
                    owner.goodsLayout.setVisibility(View.VISIBLE);
                else
                    owner.goodsLayout.setVisibility(View.GONE);
                if (owner.goodsAdapter == null) {
                    owner.goodsAdapter = new SwipeGoodsAdapter(owner, owner.goodsList);
                    owner.goodsListView.addFooterView(owner.goodsFooterView);
                    owner.goodsListView.setAdapter(owner.goodsAdapter);
                    owner.loadFavorGoods(owner.goodsPage);
                }
                break;
        }
    }
}
