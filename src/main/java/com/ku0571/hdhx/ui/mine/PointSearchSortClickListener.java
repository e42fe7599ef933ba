/*
 * Applies the tapped sort row: it hides the sort popup, takes the matching entries of orderKeys
 * and orderLabels, highlights the row and reloads goods from page 1. Both arrays must be at least
 * as long as the sort list.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

class PointSearchSortClickListener implements AdapterView.OnItemClickListener {
    final PointSearchResult owner;

    PointSearchSortClickListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View paramView, int paramInt, long arg3) {
    	owner.sortPopupLayout.setVisibility(View.GONE);
        owner.orderKey = owner.orderKeys[paramInt];
        owner.sortTab.setText(owner.orderLabels[paramInt]);
        owner.pageIndex = 1;
        owner.orderAdapter.setSelected(paramInt);
        owner.loadGoods();
    }
}
