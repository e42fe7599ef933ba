/*
 * Handles a tap on a favorite row's delete button. It shows a loading dialog and posts the row's
 * record id to the delete-favorite endpoint, and FavorDeleteResponseListener2 handles the reply.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;

class FavorDeleteListener implements View.OnClickListener {
	/**
	 * Row index captured when getView bound this listener; the response handler removes the item
	 * at this index.
	 */
	final int position;
	final FavorShopAdapter adapter;

	FavorDeleteListener(FavorShopAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        LoadingDialog.showCenteredLoading(adapter.context);
		HashMap queryMap = new HashMap();
		queryMap.put("app_id", "2");
		queryMap.put("token", KuLifeApplication.getInstance().getCityName());
		// The Shop2 record id identifies which favorite to delete.
		queryMap.put("id", String.valueOf(((Shop2) adapter.items.get(position))
				.getRecordId()));
		VolleyRequests.postSilently(adapter.context,
				ApiUrls.deleteFavoriteUrl, new FavorDeleteResponseListener2(this),
				queryMap);
	}
}
