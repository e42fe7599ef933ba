/*
 * Volley error callback for the point search screen; shows the network-error toast and records the
 * failure in areaState.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class SearchErrorListener implements ErrorListener {
    final PointSearchResult searchResult;

    SearchErrorListener(PointSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.error_network_txt);
        // 2 is the same value SearchResponseListener gives categoryState on failure.
        this.searchResult.areaState = 2;
    }
}
