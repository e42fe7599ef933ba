/*
 * Handles a failed request for the next page of PointDetail's expense list. It clears
 * expenseLoading so another page can be asked for, removes expenseFooter from listView2 and shows
 * the network-error toast.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class PointDetailLoadMoreErrorListener implements Response.ErrorListener {

    final PointDetail pointDetail;

    PointDetailLoadMoreErrorListener(PointDetail pd) {
        this.pointDetail = pd;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        pointDetail.expenseLoading = false;
        if (pointDetail.listView2.getFooterViewsCount() > 0) {
            pointDetail.listView2.removeFooterView(pointDetail.expenseFooter);
        }
        ToastUtils.showToast(R.string.error_network_txt);
        // The expenseRequest placeholder is still present only when no response has detached it,
        // so here it switches from spinner to reload text.
        if (pointDetail.expenseRequest != null) {
            pointDetail.expenseRequest.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
            pointDetail.expenseRequest.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
        }
    }
}
