/*
 * Handles a failed favorite shop request by dropping the list footer. If the first page never
 * arrived and shopLoadingView still exists, it also swaps that view's progress bar for the reload
 * text, both found by tag.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavorReloadErrorListener implements ErrorListener {
	final MyFavor favor;

	FavorReloadErrorListener(MyFavor favor) {
		this.favor = favor;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (favor.shopListView.getFooterViewsCount() > 0) {
			favor.shopListView.removeFooterView(favor.shopFooterView);
		}
		if (favor.shopLoadingView != null) {
			favor.shopLoadingView.findViewWithTag("reload_textview").setVisibility(
					View.VISIBLE);
			favor.shopLoadingView.findViewWithTag("reload_progressbar").setVisibility(
					View.GONE);
		}
	}
}
