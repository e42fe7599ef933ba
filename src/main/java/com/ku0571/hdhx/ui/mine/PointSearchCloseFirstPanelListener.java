/*
 * Hides the category and area filter popup on click, without changing any selection or reloading
 * goods.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PointSearchCloseFirstPanelListener implements View.OnClickListener {
    final PointSearchResult owner;

    PointSearchCloseFirstPanelListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onClick(View paramView) {
    	owner.popupLayout.setVisibility(View.GONE);
    }
}
