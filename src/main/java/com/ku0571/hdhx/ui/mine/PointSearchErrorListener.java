/*
 * Handles a failed goods request. On the first page (pageIndex 1) it empties the list and shows
 * the loading layout and its text in place of the list. On later pages it only marks the list as
 * having no more data. If containerView is present, its reload text is shown and its progress bar
 * hidden.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.util.TimeUtils;

class PointSearchErrorListener implements Response.ErrorListener {
    final PointSearchResult owner;

    PointSearchErrorListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.pullListView.setRefreshTime(TimeUtils.getCurrentTime());
        if(owner.pageIndex == 1) {
        	owner.goodsList.clear();
        	owner.goodsAdapter.notifyDataSetChanged();
        	owner.pullListView.setVisibility(View.GONE);
        	owner.loadingLayout.setVisibility(View.VISIBLE);
        	owner.loadingText.setVisibility(View.VISIBLE);
        	owner.pullListView.stopRefresh();
        } else {
        	owner.pullListView.setNoMoreData();
        }
        if (owner.containerView != null) {
        	owner.containerView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
			owner.containerView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
		}
    }
}
