/*
 * Switches PointDetail between the income container at position 0 and the expense container at
 * position 1 when the segment selector changes tab; other positions do nothing.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.adapter.PointListAdapter;
import com.ku0571.hdhx.kukit.TabChangeListener;

class PointDetailTabListener extends Object implements TabChangeListener {
    final PointDetail detail;

    PointDetailTabListener(PointDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onTabSelected() {
        switch (detail.segmentSelector.getPosition()) {
            case 0:
                detail.listContainer1.setVisibility(View.VISIBLE);
                detail.listContainer2.setVisibility(View.GONE);
                break;
            case 1:
                detail.listContainer2.setVisibility(View.VISIBLE);
                detail.listContainer1.setVisibility(View.GONE);
                // The expense list is set up and loaded on first selection
                if (detail.expenseAdapter == null) {
                    // The null check serves as the first-time flag, so later switches to this tab
                    // reuse the list already loaded.
                    detail.expenseAdapter = new PointListAdapter(detail, detail.expenseItems);
                    // The footer goes on before setAdapter, which ListView requires on older
                    // platform versions, and it shows while the first page loads.
                    detail.listView2.addFooterView(detail.expenseFooter);
                    detail.listView2.setAdapter(detail.expenseAdapter);
                    detail.listView2.setVisibility(View.VISIBLE);
                    detail.loadExpense(detail.expensePage, 2);
                }
                break;
        }
    }
}
