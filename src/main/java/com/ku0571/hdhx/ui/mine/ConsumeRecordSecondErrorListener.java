/*
 * Failure handler for the unrated list, matching the rated one. It drops the loading footer if
 * attached and shows a network-error toast. While the unrated placeholder still exists, it shows
 * the placeholder's reload text and hides its progress bar, both found by tag.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ConsumeRecordSecondErrorListener implements ErrorListener{

	final ConsumeRecord consumeRecord;

	ConsumeRecordSecondErrorListener(ConsumeRecord consumeRecord){
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (consumeRecord.unratedListView.getFooterViewsCount() > 0){
			consumeRecord.unratedListView.removeFooterView(consumeRecord.unratedFooter);
		}
		ToastUtils.showToast(R.string.error_network_txt);
		// unratedRequest becomes null after the first successful response, so failures after that
		// only show the toast.
		if (consumeRecord.unratedRequest != null){
			consumeRecord.unratedRequest.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
			consumeRecord.unratedRequest.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
		}
	}
}
