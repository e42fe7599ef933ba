/*
 * Clears the search box; SearchTextWatcher then sees the empty text, disables search and hides the
 * clear button.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final Search search;

    SearchClearClickListener(Search search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.searchEdit.getText().clear();
    }
}
