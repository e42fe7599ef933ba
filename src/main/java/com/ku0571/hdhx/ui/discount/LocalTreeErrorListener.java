package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * This error listener marks the local list as failed and shows a network error
 */
class LocalTreeErrorListener implements Response.ErrorListener {

    final DiscountActivity activity;

    LocalTreeErrorListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // localMode 2 marks this list's load as failed. The toast is shown on every Volley error.
        activity.localLoadState = 2;
        ToastUtils.showToast(R.string.error_network_txt);
    }

}
