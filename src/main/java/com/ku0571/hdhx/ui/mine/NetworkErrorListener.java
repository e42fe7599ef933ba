/*
 * Volley error callback for the goods detail screen: shows the network-error toast and hides
 * lookedLayout, the same section GoodsListLoadListener hides when loading fails.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class NetworkErrorListener implements ErrorListener {
    final PointGoodsDetail detail;

    NetworkErrorListener(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.error_network_txt);
        detail.lookedLayout.setVisibility(View.GONE);
    }
}
