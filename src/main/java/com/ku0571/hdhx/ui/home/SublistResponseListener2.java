/*
 * Handles the Volley string response for the sublist's shop page. It first removes the pending
 * view from its parent, then parses the JSON. When ret is 1 it advances pageIndex, appends the
 * parsed Shop items to dataList and decides whether more pages can be loaded. Any other ret either
 * shows the empty state for a first page or marks the list as having no more data.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SublistResponseListener2 implements Response.Listener {

	final BaomuSublist sublist;

	SublistResponseListener2(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@SuppressWarnings("unchecked")
	public void handleResponse(String response) {
		if (sublist.pendingRequest != null) {
			((ViewGroup) sublist.pendingRequest.getParent()).removeView(sublist.pendingRequest);
			sublist.pendingRequest = null;
		}

		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				// pageIndex is raised before the check, so a value of 2 means the first page (1)
				// just arrived; that page replaces old data and ends the pull-down refresh, while
				// later pages only end load-more.
				sublist.pageIndex++;
				if (sublist.pageIndex == 2) {
					sublist.dataList.clear();
					sublist.xListView.stopRefresh();
				} else {
					sublist.xListView.stopLoadMore();
				}

				List<Shop> moreList = Shop.listFromJson(json);

				// 是否有更多
				if (moreList.size() < sublist.pageSize) {
					sublist.xListView.setNoMoreData();
				} else {
					if (sublist.xListView != null) {
						sublist.xListView.setPullLoadEnable(true);
					}
				}
				sublist.dataList.addAll(moreList);
				sublist.listAdapter.notifyDataSetChanged();

				if (sublist.loadingLayout.getVisibility() == View.VISIBLE) {
					sublist.loadingLayout.setVisibility(View.GONE);
					sublist.xListView.setVisibility(View.VISIBLE);
				}
			} else {
				// pageIndex was not raised on failure, so 1 here means nothing was loaded yet and
				// the empty text replaces the list.
				if (sublist.pageIndex == 1) {
					sublist.dataList.clear();
					sublist.listAdapter.notifyDataSetChanged();
					sublist.xListView.setVisibility(View.GONE);
					sublist.loadingLayout.setVisibility(View.VISIBLE);
					sublist.emptyTextView.setVisibility(View.VISIBLE);
					sublist.progressBar.setVisibility(View.GONE);
					sublist.xListView.stopRefresh();
				} else {
					sublist.xListView.setNoMoreData();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sublist.xListView.setRefreshTime(TimeUtils.getCurrentTime());
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

}
