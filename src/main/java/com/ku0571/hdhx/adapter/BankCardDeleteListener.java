/*
 * Handles a tap on a row's delete button. It shows a centered loading dialog, then posts the id of
 * the card at the bound position to the disable-card endpoint. The reply goes to
 * DeleteResponseListener, which dismisses the dialog and updates the list.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;
import java.util.Map;

class BankCardDeleteListener implements OnClickListener {

	/**
	 * Index captured when the row was bound; DeleteResponseListener removes this same index from
	 * the adapter's list.
	 */
	final int position;
	final BankCardAdapter adapter;

    BankCardDeleteListener(BankCardAdapter bankcardadapter, int position) {
        adapter = bankcardadapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
		LoadingDialog.showCenteredLoading(adapter.context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("id", String.valueOf(((BankCard)adapter.items.get(position)).getId()));
		VolleyRequests.postSilently(adapter.context, ApiUrls.disableBankCardUrl, new DeleteResponseListener(this), params);
	}
}
