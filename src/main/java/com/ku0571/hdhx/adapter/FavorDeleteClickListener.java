/*
 * Shows a centered loading dialog, then sends a silent POST to the delete-favorite endpoint for
 * the product in the tapped row. The request carries app_id "2", a token taken from the
 * application's city name, and the product's favor id. FavorDeleteResponseListener later dismisses
 * the loading dialog.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;

class FavorDeleteClickListener implements View.OnClickListener {
	final GoodsListAdapter adapter;
	final int position;

	FavorDeleteClickListener(GoodsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		LoadingDialog.showCenteredLoading(adapter.context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// Position is fixed when GoodsListAdapter binds the row, so it indexes the list as it
		// stood at that time.
		params.put("id", String.valueOf(((Product) adapter.items.get(position))
				.getFavorId()));
		VolleyRequests.postSilently(adapter.context, ApiUrls.deleteFavoriteUrl,
				new FavorDeleteResponseListener(this), params);
	}
}
