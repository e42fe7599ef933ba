/*
 * Error callback for the order detail request; every Volley error, whatever its kind, shows the
 * same network error toast and changes nothing on screen.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class OrderDetailErrorListener extends Object implements Response.ErrorListener {
    final OrderDetail detail;

    OrderDetailErrorListener(OrderDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onErrorResponse(VolleyError error) { ToastUtils.showToast(R.string.error_network_txt); }
}
