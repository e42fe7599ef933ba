/*
 * Hides the category and area filter panel (popLayout) on a click, whatever view it is attached
 * to.
 */
package com.norlevia.ui.shop;

import android.view.View;

class ShopCategoryPanelCloseListener implements View.OnClickListener {

    ShopCategoryPanelCloseListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popLayout.setVisibility(View.GONE);
    }

    final ShopFragment fragment;

}
