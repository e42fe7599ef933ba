/*
 * Hides the sort panel (sortLayout) on a click, whatever view it is attached to.
 */
package com.norlevia.ui.shop;

import android.view.View;

class ShopSortPanelCloseListener implements View.OnClickListener {

    ShopSortPanelCloseListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sortLayout.setVisibility(View.GONE);
    }

    final ShopFragment fragment;

}
