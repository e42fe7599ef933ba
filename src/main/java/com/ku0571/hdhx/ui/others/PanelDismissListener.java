/*
 * Click handler that hides SearchResult's second panel, popLayout2, which SortSelectListener also
 * hides after a sort choice.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

class PanelDismissListener implements View.OnClickListener {
    final SearchResult searchResult;

    PanelDismissListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onClick(View v) {
        searchResult.popLayout2.setVisibility(View.GONE);
    }
}
