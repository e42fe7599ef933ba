package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavorShopErrorCallback implements ErrorListener {
	final MyFavor favor;

	FavorShopErrorCallback(MyFavor favor) {
		this.favor = favor;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		if (favor.shopListView.getFooterViewsCount() > 0) {
			favor.shopListView.removeFooterView(favor.shopFooterView);
		}
	}
}
