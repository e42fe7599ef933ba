/*
 * Applies a child picked from the right-hand list of the filter panel as the category or area
 * filter. It then closes the panel, reloads shops, and clears the other tab's sub-list before
 * calling that tab's counts loader.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ShopSubCategoryItemClickListener implements AdapterView.OnItemClickListener {

    ShopSubCategoryItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.popLayout.setVisibility(View.GONE);
        if (fragment.selectedTab == 1) {
            fragment.categoryButton.setText(fragment.areaItems.get(position).getName());
            fragment.categoryId = fragment.areaItems.get(position).getId();
            // Row 0 is the prepended 'all' row with id 0, so it is replaced by the parent row
            // categoryItems[subFilter]. Under a parent with id 12, tapping that row filters by 12,
            // not 0.
            if (position == 0) {
                fragment.categoryButton.setText(fragment.categoryItems.get(
                        fragment.subFilter).getName());
                fragment.categoryId = fragment.categoryItems.get(
                        fragment.subFilter).getId();
            }
        } else {
            fragment.areaButton.setText(fragment.areaItems.get(position).getName());
            fragment.cityId = String.valueOf(fragment.areaItems.get(position).getId());
            if (position == 0) {
                fragment.areaButton.setText(fragment.categoryItems.get(
                        fragment.subFilter).getName());
                fragment.cityId = String.valueOf(fragment.categoryItems.get(
                        fragment.subFilter).getId());
            }
        }
        fragment.loadShopPage();
        // Mirrors the leaf case in ShopCategoryItemClickListener, creating the sub-list on first
        // use.
        if (fragment.selectedTab == 1) {
            if (fragment.areaSubItems == null) {
                fragment.areaSubItems = new ArrayList<>();
            } else {
                fragment.areaSubItems.clear();
            }
            fragment.loadAreaCounts();
        } else {
            if (fragment.categorySubItems == null) {
                fragment.categorySubItems = new ArrayList<>();
            } else {
                fragment.categorySubItems.clear();
            }
            fragment.loadCategoryCounts(fragment.cityId);
        }

    }

    final ShopFragment fragment;

}
