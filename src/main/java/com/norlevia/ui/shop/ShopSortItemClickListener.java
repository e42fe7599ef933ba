/*
 * Applies the tapped sort option: it closes the sort panel, takes the order key and button label
 * from sortKeys and sortLabels, and reloads shops.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.AdapterView;

class ShopSortItemClickListener implements AdapterView.OnItemClickListener {

    ShopSortItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.sortLayout.setVisibility(View.GONE);
        // sortKeys and sortLabels must stay parallel, index for index.
        fragment.sortOrder = fragment.sortKeys[position];
        fragment.sortButton.setText(fragment.sortLabels[position]);
        fragment.loadShopPage();
    }

    final ShopFragment fragment;

}
