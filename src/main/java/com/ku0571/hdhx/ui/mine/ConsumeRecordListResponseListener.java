/*
 * Applies one page of rated records to ConsumeRecord. It first removes the initial placeholder,
 * clears ratedRequest and detaches any loading footer, so these are gone whatever the outcome. On
 * a ret of 1 it appends the parsed orders, advances ratedPage and refreshes the adapter. Otherwise
 * it may clear the login state and show the empty-list layout.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.StoreOrder;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class ConsumeRecordListResponseListener implements Listener<String>{

	final ConsumeRecord consumeRecord;


	public ConsumeRecordListResponseListener(ConsumeRecord consumeRecord) {
		super();
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onResponse(String response) {
		handleListResponse(response);
	}

	public void handleListResponse(String response){
		if (consumeRecord.ratedRequest != null) {
			((ViewGroup)consumeRecord.ratedRequest.getParent()).removeView(consumeRecord.ratedRequest);
			consumeRecord.ratedRequest = null;
		}
		if (consumeRecord.ratedListView.getFooterViewsCount() > 0){
			consumeRecord.ratedListView.removeFooterView(consumeRecord.ratedFooter);
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1){
				// ratedPage advances only on success, so a page that failed is asked for again on
				// the next scroll to the end.
				consumeRecord.ratedPage++;
				consumeRecord.ratedRecords.addAll(StoreOrder.listFromJson(result));
				consumeRecord.ratedAdapter.notifyDataSetChanged();
			} else {
				// A code of "-1" blanks the stored token and the city name.
				if (result.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
					KuLifeApplication.getInstance().setCityName(null);
				}
				// The empty layout appears only when no rated rows are held and the rated tab,
				// status 1, is the one on screen.
				if (consumeRecord.ratedRecords != null
						&& consumeRecord.ratedRecords.size() == 0
						&& consumeRecord.status == 1) {
					consumeRecord.recordLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
