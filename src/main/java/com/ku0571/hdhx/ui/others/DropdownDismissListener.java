/*
 * Click handler that hides the SearchResult dropdown popLayout; it keeps only a reference to that
 * screen.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

class DropdownDismissListener implements View.OnClickListener {
    final SearchResult searchResult;

    DropdownDismissListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onClick(View v) {
        searchResult.popLayout.setVisibility(View.GONE);
    }
}
