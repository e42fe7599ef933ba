/*
 * Handles a failed request for PointDetail's income list. It clears incomeLoading, removes
 * incomeFooter from listView and shows the network-error toast.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class PointDetailRefreshErrorListener implements Response.ErrorListener {

	final PointDetail pointDetail;

	PointDetailRefreshErrorListener(PointDetail pd) {
		this.pointDetail = pd;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		pointDetail.incomeLoading = false;
		if (pointDetail.listView.getFooterViewsCount() > 0) {
			pointDetail.listView.removeFooterView(pointDetail.incomeFooter);
		}
		ToastUtils.showToast(R.string.error_network_txt);
		// If the incomeRequest placeholder is still attached, its spinner is hidden and its reload
		// text is shown.
		if (pointDetail.incomeRequest != null) {
			pointDetail.incomeRequest.findViewWithTag("reload_textview").setVisibility(
					View.VISIBLE);
			pointDetail.incomeRequest.findViewWithTag("reload_progressbar").setVisibility(
					View.GONE);
		}
	}

}
