/*
 * On a failed search request, updates the refresh time and shows the network error toast. When
 * page 1 was requested, the results are emptied, the list is hidden, searchRelative and loadingTv
 * are shown, and the refresh stops. For later pages the list only stops offering more and keeps
 * the items already shown.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.TimeUtils;
import com.ku0571.hdhx.util.ToastUtils;

class SearchResultErrorListener implements Response.ErrorListener {
    final SearchResult result;

    SearchResultErrorListener(SearchResult result) {
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        result.resultListView.setRefreshTime(TimeUtils.getCurrentTime());
        ToastUtils.showToast(R.string.error_network_txt);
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
