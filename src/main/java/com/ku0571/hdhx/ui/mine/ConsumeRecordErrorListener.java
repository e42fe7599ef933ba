/*
 * Handles a network failure while loading the rated list. It removes the paging footer if one is
 * attached and shows a network-error toast. If the initial-load placeholder is still present, it
 * shows the placeholder's reload text and hides its progress bar, both found by tag.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ConsumeRecordErrorListener implements ErrorListener{

	final ConsumeRecord consumeRecord;

	ConsumeRecordErrorListener(ConsumeRecord consumeRecord){
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (consumeRecord.ratedListView.getFooterViewsCount() > 0){
			consumeRecord.ratedListView.removeFooterView(consumeRecord.ratedFooter);
		}
		ToastUtils.showToast(R.string.error_network_txt);
		// ratedRequest becomes null once a successful response removes the placeholder, so
		// failures after that only show the toast.
		if (consumeRecord.ratedRequest != null) {
			consumeRecord.ratedRequest.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
			consumeRecord.ratedRequest.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
		}
	}
}
