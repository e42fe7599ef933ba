/*
 * Starts a search from the keyboard's search action only when the trimmed query is non-empty. The
 * listener reports every editor action as handled, even when no search is run.
 */
package com.ku0571.hdhx.ui.others;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final Search search;

    SearchEditorActionListener(Search search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //判断是否是“搜索”键
        if (!search.searchEdit.getText().toString().trim().equals("")) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search.performSearch();
            }
        }
        return true;
    }
}
