/*
 * Opens a page for the tapped grid entry. It takes the Partner at the clicked position in the
 * fragment's item list and, only if NetworkUtils.checkNetworkOrPrompt returns true, starts
 * YudingJipiao with that partner's name and url as extras.
 */
package com.ku0571.hdhx.ui.discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Partner;
import com.ku0571.hdhx.ui.home.YudingJipiao;
import com.ku0571.hdhx.util.NetworkUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoverFragment fragment;

    ItemClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Partner item = (Partner) fragment.items.get(position);
        if (NetworkUtils.checkNetworkOrPrompt(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), YudingJipiao.class);
            intent.putExtra("name", item.getName());
            intent.putExtra("url", item.getUrl());
            fragment.startActivity(intent);
        }
    }
}
