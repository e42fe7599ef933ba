/*
 * On a failed favorite shop request, removes the shop list footer if one is attached. The loading
 * view and paging flags are left as they are.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavorErrorListener implements ErrorListener {
	final MyFavor favor;

	FavorErrorListener(MyFavor favor) {
		this.favor = favor;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		if (favor.shopListView.getFooterViewsCount() > 0) {
			favor.shopListView.removeFooterView(favor.shopFooterView);
		}
	}
}
