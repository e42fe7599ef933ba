/*
 * Handles a page of goods from the server. A ret of 1 advances pageIndex and appends the parsed
 * products, replacing the old list when the first page has just arrived. Any other reply, or JSON
 * that cannot be parsed, falls through to the same handling as the error listener: an empty first
 * page, or the end of the list.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PointSearchResponseListener implements Response.Listener<String> {
	final PointSearchResult owner;

	PointSearchResponseListener(PointSearchResult pointSearchResult) {
		this.owner = pointSearchResult;
	}

	@Override
	public void onResponse(String paramT) {
		// The placeholder container is removed from its parent on any reply, and the field is set
		// to null, so the error listener's null check skips it afterwards.
		if (owner.containerView != null) {
			ViewGroup container = (ViewGroup)owner.containerView.getParent();
			container.removeView(owner.containerView);
			owner.containerView = null;
		}
		owner.pullListView.setRefreshTime(TimeUtils.getCurrentTime());
		JSONObject object;
		try {
			object = new JSONObject(paramT);
			if (object.getInt("ret") == 1) {
				owner.pageIndex += 1;
				List<Product> products = Product.parseList(object);
				// pageIndex has already been raised, so a value of 2 means the first page just
				// arrived and replaces the old list.
				if (owner.pageIndex == 2) {
					owner.goodsList.clear();
					owner.pullListView.stopRefresh();
				} else {
					owner.pullListView.stopLoadMore();
				}
				// A page shorter than pageSize, for example 7 items when pageSize is 10, ends
				// loading more.
				if (products.size() < owner.pageSize)
					owner.pullListView.setNoMoreData();
				owner.goodsList.addAll(products);
				owner.goodsAdapter.notifyDataSetChanged();
				if (owner.loadingLayout.getVisibility() == View.VISIBLE) {
					owner.loadingLayout.setVisibility(View.GONE);
					owner.pullListView.setVisibility(View.VISIBLE);
				}
				return;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		if (owner.pageIndex == 1) {
			owner.goodsList.clear();
			owner.goodsAdapter.notifyDataSetChanged();
			owner.pullListView.setVisibility(View.GONE);
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.loadingText.setVisibility(View.VISIBLE);
			owner.pullListView.stopRefresh();
	    } else {
			owner.pullListView.setNoMoreData();
		}
	}
}
