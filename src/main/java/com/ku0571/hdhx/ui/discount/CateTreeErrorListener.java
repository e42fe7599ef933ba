package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * This error listener marks category loading as failed and shows a network error
 */
class CateTreeErrorListener implements Response.ErrorListener {

    final DiscountActivity activity;

    CateTreeErrorListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // cateLoadState 2 is the same failure state CateTreeListener sets on a bad response.
        activity.cateLoadState = 2;
        ToastUtils.showToast(R.string.error_network_txt);
    }
}
