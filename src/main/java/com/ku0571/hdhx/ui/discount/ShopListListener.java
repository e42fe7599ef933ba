/*
 * Applies a page of discount deals from the server to DiscountActivity's list, adapter and
 * pull-to-refresh view. It first drops any placeholder container and swaps the loading panel for
 * the list. A reply with ret 1 advances pageIndex and then replaces or extends the list. Any other
 * ret shows the empty state on the first page or marks that no more data remains.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Deal;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ShopListListener implements Response.Listener {
	final DiscountActivity activity;

	ShopListListener(final DiscountActivity activity) {
		this.activity = activity;
	}

	public void handleResponse(final String response) {
		if (activity.containerView != null) {
			((ViewGroup) (activity.containerView.getParent()))
					.removeView(activity.containerView);
			activity.containerView = null;
		}
		if (activity.loadingRelative.getVisibility() == View.VISIBLE) {
			activity.loadingRelative.setVisibility(View.GONE);
			activity.shopListView.setVisibility(View.VISIBLE);
		}
		try {
			JSONObject jobj = new JSONObject(response);
			if (jobj.getInt("ret") == 1) {
				activity.pageIndex++;
				activity.shopListView
						.setRefreshTime(TimeUtils.getCurrentTime());
				List data = Deal.parseList(jobj);
				// After the increment, 2 means the first page just arrived, so the old list is
				// cleared and the refresh stops; later pages stop load-more instead.
				if (activity.pageIndex == 2) {
					activity.shopList.clear();
					activity.shopListView.stopRefresh();
				} else {
					activity.shopListView.stopLoadMore();
				}
				int totalPages = jobj.getJSONObject("page").getInt(
						"total_pages");

				// Example: with total_pages 3, loading page 3 moves pageIndex to 4 and sets
				// no-more-data, while pageIndex 3 still allows more.
				if (totalPages < activity.pageIndex) {
					activity.shopListView.setNoMoreData();

				}

				activity.shopList.addAll(data);
				activity.shopAdapter.notifyDataSetChanged();
				if (activity.pageIndex == 2) {
					activity.shopListView.setSelection(0);
				}

			} else {
				// A failed first page empties the list and shows the loading panel with its text
				// in place of the list.
				if (activity.pageIndex == 1) {
					activity.shopList.clear();
					activity.shopAdapter.notifyDataSetChanged();
					activity.shopListView.setVisibility(View.GONE);
					activity.loadingRelative.setVisibility(View.VISIBLE);
					activity.loading_Tv.setVisibility(View.VISIBLE);
					activity.shopListView.stopRefresh();
				} else {
					activity.shopListView.setNoMoreData();
				}
			}

		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	}

	@Override
	public void onResponse(final Object response) {
		handleResponse((String) response);
	}

}
