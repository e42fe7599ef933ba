/*
 * Opens the Search activity without extras from the home fragment's host activity, each time the
 * attached view is tapped.
 */
package com.ku0571.hdhx.ui.home;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.others.Search;

class SearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), Search.class);
        this.fragment.startActivity(intent);
    }
}
