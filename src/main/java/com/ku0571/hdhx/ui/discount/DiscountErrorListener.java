package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * This error listener marks category loading as failed and shows a network error
 */
class DiscountErrorListener implements Response.ErrorListener {

    final DiscountActivity activity;

    DiscountErrorListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // cateMode 2 is the same failure state DiscountListListener2 sets on a bad response.
        activity.cateMode = 2;
        ToastUtils.showToast(R.string.error_network_txt);
    }
}
