/*
 * Keeps the search controls in step with the query text. After each change, empty or
 * whitespace-only text disables searchButton and hides clearButton, and any other text enables and
 * shows them. The before-change and on-change callbacks do nothing.
 */
package com.ku0571.hdhx.ui.others;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final Search search;

    SearchTextWatcher(Search search) {
        this.search = search;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (search.searchEdit.getText().toString().trim().equals("")) {
            search.searchButton.setEnabled(false);
            search.clearButton.setVisibility(View.GONE);
        } else {
            search.searchButton.setEnabled(true);
            search.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
