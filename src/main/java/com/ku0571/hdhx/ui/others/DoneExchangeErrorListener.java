/*
 * When the DoneExchange goods request fails, shows the network error toast and hides
 * alreadyLookedLayout. GoodsListResponseListener hides the same layout when its response cannot be
 * used.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class DoneExchangeErrorListener implements Response.ErrorListener {
    final DoneExchange exchange;

    DoneExchangeErrorListener(DoneExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.error_network_txt);
        exchange.alreadyLookedLayout.setVisibility(View.GONE);
    }
}
