/*
 * Merges a search result page into SearchResult.resultItems. On ret 1 it advances pageIndex,
 * replaces the items for the first page or appends them for later ones, stops the matching refresh
 * or load-more, and sets whether load-more is offered. A non-success ret or a parse error restores
 * the empty state for page 1, or ends paging on later pages. The popup progress layout is hidden
 * before any of this.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultResponseListener implements Response.Listener<String> {
    final SearchResult result;

    SearchResultResponseListener(SearchResult result) {
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        result.popProgressLayout.setVisibility(View.GONE);
        result.resultListView.setRefreshTime(TimeUtils.getCurrentTime());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                result.pageIndex++;
                List<Product> couponList = Product.parseList(jsonObject);
                // After the increment, pageIndex 2 means the first page was just received.
                if (result.pageIndex == 2) {
                    result.resultItems.clear();
                    result.resultListView.stopRefresh();
                    // Load-more is switched on only when the first page is full. With pageSize 20,
                    // a first page of 20 items enables it, while 12 items leave it as it was and
                    // mark no more data.
                    if (couponList.size() >= result.pageSize) {
                        result.resultListView.setPullLoadEnable(true);
                    }
                } else {
                    result.resultListView.stopLoadMore();
                }
                if (couponList.size() < result.pageSize) {
                    result.resultListView.setNoMoreData();
                }
                // Items are appended after the clear above, so a refresh replaces the list and
                // later pages extend it.
                result.resultItems.addAll(couponList);
                result.resultAdapter.notifyDataSetChanged();
                // searchRelative is swapped for the list only on the first successful display.
                if (result.searchRelative.getVisibility() == View.VISIBLE) {
                    result.searchRelative.setVisibility(View.GONE);
                    result.resultListView.setVisibility(View.VISIBLE);
                }
            } else {
                if (result.pageIndex == 1) {
                    result.resultItems.clear();
                    result.resultAdapter.notifyDataSetChanged();
                    result.resultListView.setVisibility(View.GONE);
                    result.searchRelative.setVisibility(View.VISIBLE);
                    result.loadingTv.setVisibility(View.VISIBLE);
                    result.resultListView.stopRefresh();
                } else {
                    result.resultListView.setNoMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is handled like a failed ret, based on the current pageIndex.
            if (result.pageIndex == 1) {
                result.resultItems.clear();
                result.resultAdapter.notifyDataSetChanged();
                result.resultListView.setVisibility(View.GONE);
                result.searchRelative.setVisibility(View.VISIBLE);
                result.loadingTv.setVisibility(View.VISIBLE);
                result.resultListView.stopRefresh();
            } else {
                result.resultListView.setNoMoreData();
            }
        }
    }
}
