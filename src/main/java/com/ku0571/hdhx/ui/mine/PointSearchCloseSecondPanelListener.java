/*
 * Hides the sort popup on click; the chosen sort order and the goods already loaded stay as they
 * are.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PointSearchCloseSecondPanelListener implements View.OnClickListener {
    final PointSearchResult owner;

    PointSearchCloseSecondPanelListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onClick(View paramView) {
    	owner.sortPopupLayout.setVisibility(View.GONE);
    }
}
