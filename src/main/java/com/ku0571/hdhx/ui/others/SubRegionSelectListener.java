/*
 * Finishes a two-level choice when a row in the right list is tapped. It marks the row, closes
 * popLayout and commits both the parent picked in RegionSelectListener and the child. It then
 * refreshes results and reloads the left list for the active tab.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Category;

import java.util.List;

class SubRegionSelectListener implements AdapterView.OnItemClickListener {
    final SearchResult searchResult;

    SubRegionSelectListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Only the tapped child stays expanded.
        for (Category c : (List<Category>)searchResult.subCategoryList) {
            c.setExpanded(false);
        }
        ((Category)searchResult.subCategoryList.get(position)).setExpanded(true);
        searchResult.subCategoryAdapter.notifyDataSetChanged();
        searchResult.popLayout.setVisibility(View.GONE);
        if (searchResult.activeTab == 1) {
            // The parent is committed only now, copied from lastCategoryPos, which
            // RegionSelectListener set when the parent was tapped.
            searchResult.categoryPos = searchResult.lastCategoryPos;
            searchResult.subCategoryPos = position;
            searchResult.categoryTv.setText(((Category)searchResult.subCategoryList.get(position)).getName());
            searchResult.categoryId =((Category)searchResult.subCategoryList.get(position)).getId();
            // Row 0 is the id 0 entry that RegionSelectListener prepends, so the label and id are
            // replaced by the parent's own name and id, filtering by the whole parent.
            if (position == 0) {
                searchResult.categoryTv.setText(((Category)searchResult.categoryList.get(searchResult.lastCategoryPos)).getName());
                searchResult.categoryId =((Category)searchResult.categoryList.get(searchResult.lastCategoryPos)).getId();
            }
        } else {
            searchResult.areaPos = searchResult.lastAreaPos;
            searchResult.subAreaPos = position;
            searchResult.areaTv.setText(((Category)searchResult.subCategoryList.get(position)).getName());
            // Area ids are stored as strings in cityId; row 0 again falls back to the parent area.
            searchResult.cityId =String.valueOf(((Category)searchResult.subCategoryList.get(position)).getId());
            if (position == 0) {
                searchResult.areaTv.setText(((Category)searchResult.categoryList.get(searchResult.lastAreaPos)).getName());
                searchResult.cityId =String.valueOf(((Category)searchResult.categoryList.get(searchResult.lastAreaPos)).getId());
            }
        }
        searchResult.refreshResults();
        if (searchResult.activeTab == 1) {
            searchResult.loadCategories();
        } else {
            searchResult.loadAreas();
        }
    }
}
