/*
 * Applies one page of unrated records to ConsumeRecord, mirroring the rated handler with the
 * unrated list, footer, placeholder and page counter. The placeholder and footer are removed
 * before parsing, so they disappear on success, on a server error and on unparseable input alike.
 * Success appends the parsed orders and advances unratedPage. Failure may reset the login state
 * and show the empty layout.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.StoreOrder;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class ConsumeRecordSecondListResponseListener implements Listener<String> {

	final ConsumeRecord consumeRecord;

	ConsumeRecordSecondListResponseListener(ConsumeRecord consumeRecord) {
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onResponse(String response) {
		handleSecondListResponse(response);
	}

	public void handleSecondListResponse(String response) {
		if (consumeRecord.unratedRequest != null) {
			((ViewGroup)consumeRecord.unratedRequest.getParent()).removeView(consumeRecord.unratedRequest);
			consumeRecord.unratedRequest = null;
		}
		if (consumeRecord.unratedListView.getFooterViewsCount() > 0) {
			consumeRecord.unratedListView.removeFooterView(consumeRecord.unratedFooter);
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1) {
				// After page 1 loads, unratedPage becomes 2, which the scroll listener passes to
				// loadUnratedRecords next.
				consumeRecord.unratedPage++;
				consumeRecord.unratedRecords.addAll(StoreOrder.listFromJson(result));
				consumeRecord.unratedAdapter.notifyDataSetChanged();
			} else {
				if (result.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
					KuLifeApplication.getInstance().setCityName(null);
				}
				// The empty layout requires the unrated tab, status 0, to be on screen, so a reply
				// arriving while the rated tab is shown does not cover it.
				if (consumeRecord.unratedRecords != null
						&& consumeRecord.unratedRecords.size() == 0
						&& consumeRecord.status == 0) {
					consumeRecord.recordLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
