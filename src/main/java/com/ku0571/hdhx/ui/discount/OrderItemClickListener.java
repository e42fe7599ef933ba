/*
 * Applies a sort choice from the order pop-up. It closes the pop-up and takes the sort key from
 * sortId at the tapped row, using ascending order only for "distance" and descending for every
 * other key. It then updates the label and the adapter highlight, reloads from page 1 and stores
 * the row in the application.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    OrderItemClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.popLayout2.setVisibility(View.GONE);
        activity.order = activity.sortId[position];

        if ("distance".equals(activity.order)) {
            activity.sortType = "asc";
        } else {
            activity.sortType = "desc";
        }

        activity.sortTextView.setText(activity.text[position]);
        activity.pageIndex = 1;
        activity.mOrderAdapter.setSelected(position);
        activity.loadShops();
        KuLifeApplication.getInstance().setSelectedId(position);
    }
}
