package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * orderKeys and sortLabels must be parallel arrays indexed by list row.
 */
class SortClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    SortClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.popLayout2.setVisibility(View.GONE);
        activity.orderField = activity.orderKeys[position];

        // Distance sorts ascending, nearest first. Every other key sorts descending.
        if ("distance".equals(activity.orderField)) {
            activity.sortDirection = "asc";
        } else {
            activity.sortDirection = "desc";
        }

        activity.sortTab.setText(activity.sortLabels[position]);
        activity.pageIndex = 1;
        activity.sortAdapter.setSelectedPosition(position);
        activity.loadShops();
        KuLifeApplication.getInstance().setSelectedId(position);
    }
}
