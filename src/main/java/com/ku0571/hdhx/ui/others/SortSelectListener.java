/*
 * Applies a sort choice from the second panel: it closes popLayout2, sets the order key and
 * direction from the tapped position, updates the label and selection, and reloads results.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;
import android.widget.AdapterView;

class SortSelectListener implements AdapterView.OnItemClickListener {
    final SearchResult searchResult;

    SortSelectListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        searchResult.popLayout2.setVisibility(View.GONE);
        // sortNames and orderNames are parallel arrays indexed by list position. distance sorts
        // ascending and every other key sorts descending.
        searchResult.order = searchResult.sortNames[position];
        if ("distance".equals(searchResult.order)) {
            searchResult.sort = "asc";
        } else {
            searchResult.sort = "desc";
        }
        searchResult.sortTv.setText(searchResult.orderNames[position]);
        // pageIndex goes back to 1 so the new order starts from the first page.
        searchResult.pageIndex = 1;
        searchResult.orderAdapter.setSelected(position);
        searchResult.refreshResults();
    }
}
