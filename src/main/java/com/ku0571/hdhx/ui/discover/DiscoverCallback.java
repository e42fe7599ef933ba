/*
 * Handles the reply to the discover-list request. On failure it shows the network-error toast and
 * turns the fragment's loading area into a reload prompt. On success it hides the loading area
 * and, only when "ret" is 1, adds the parsed partners to the fragment's item list and refreshes
 * the grid.
 */
package com.ku0571.hdhx.ui.discover;

import android.view.View;

import com.ku0571.hdhx.JsonCallback;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Partner;
import com.ku0571.hdhx.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DiscoverCallback implements JsonCallback {

    final DiscoverFragment fragment;

    DiscoverCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        ToastUtils.showToast(R.string.error_network_txt);
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.reloadText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(JSONObject json) {
        fragment.loadingLayout.setVisibility(View.GONE);
        try {
            int rst = json.getInt("ret");
            if (rst != 1) {
                // Any other ret value returns with the loading area already hidden and the list
                // unchanged.
                return;
            }
            List list = Partner.parseList(json);
            // Entries are appended to whatever the list already holds rather than replacing it.
            fragment.items.addAll(list);
            fragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
