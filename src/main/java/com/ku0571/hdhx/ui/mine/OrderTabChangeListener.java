/*
 * Switches MyOrder between its two order tabs by segment position, setting orderStatus and showing
 * one container while hiding the other. The second tab is built lazily: its list, adapter and
 * first page load are set up only while unratedList is still null, so later switches just toggle
 * visibility.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.adapter.OrderAdapter;
import com.ku0571.hdhx.kukit.TabChangeListener;

import java.util.ArrayList;

class OrderTabChangeListener implements TabChangeListener {
    final MyOrder owner;

    OrderTabChangeListener(MyOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected() {
        // Position 0 sets status "4" and position 1 sets "3"; any other position changes nothing.
        switch (owner.statusSegment.getPosition()) {
            case 0:
                owner.orderStatus = "4";
                owner.ratedContainer.setVisibility(View.VISIBLE);
                owner.unratedContainer.setVisibility(View.GONE);
                break;
            case 1:
                owner.orderStatus = "3";
                if (owner.unratedList == null) {
                    owner.unratedList = new ArrayList<>();
                    owner.unratedAdapter = new OrderAdapter(owner, owner.unratedList);
                    owner.ratedListView.setAdapter(owner.ratedAdapter);
                    owner.unratedListView.setAdapter(owner.unratedAdapter);
                    owner.loadUnratedOrders(owner.unratedPage);
                }
                owner.unratedContainer.setVisibility(View.VISIBLE);
                owner.ratedContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
