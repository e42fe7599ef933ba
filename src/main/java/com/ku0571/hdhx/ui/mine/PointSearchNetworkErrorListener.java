/*
 * Shows the network error toast when the request fails and sets categoryState to 2, the same value
 * the area loader uses for failure.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class PointSearchNetworkErrorListener implements Response.ErrorListener {
    final PointSearchResult owner;

    PointSearchNetworkErrorListener(PointSearchResult owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.error_network_txt);
        owner.categoryState = 2;
    }
}
