/*
 * Retries the discover-list load when the reload text is tapped. If a network is available, it
 * calls loadData and switches the loading area back from the reload text to the progress bar.
 * Otherwise it shows the network-error toast and leaves the prompt in place.
 */
package com.ku0571.hdhx.ui.discover;

import android.view.View;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.ToastUtils;

class ReloadClickListener implements View.OnClickListener {

    final DiscoverFragment fragment;

    ReloadClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadData();
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.reloadText.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(R.string.error_network_txt);
        }
    }
}
