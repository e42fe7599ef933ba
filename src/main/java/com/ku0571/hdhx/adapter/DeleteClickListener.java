/*
 * Posts a delete-favorite request for one row of a SwipeGoodsAdapter when its delete button is
 * tapped. A DeleteFavorListener wrapped around this object handles the reply and updates the same
 * adapter.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;
import java.util.Map;

class DeleteClickListener implements View.OnClickListener {
	final SwipeGoodsAdapter owner;
	final int position;

	DeleteClickListener(SwipeGoodsAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// DeleteFavorListener dismisses this dialog when the reply arrives.
		LoadingDialog.showCenteredLoading(owner.context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// The favorite id is read at click time from the position fixed when this listener was
		// built.
		params.put("id",
				String.valueOf(((Product) owner.items.get(position))
						.getFavorId()));
		VolleyRequests.postSilently(owner.context, ApiUrls.deleteFavoriteUrl,
				new DeleteFavorListener(DeleteClickListener.this), params);
	}
}
