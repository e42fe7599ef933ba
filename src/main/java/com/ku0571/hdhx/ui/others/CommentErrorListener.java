/*
 * Handles a failed comment request for CommentActivity. It stamps the list's refresh time and
 * shows the network error toast, then undoes the loading state according to which page was being
 * fetched.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.TimeUtils;
import com.ku0571.hdhx.util.ToastUtils;

class CommentErrorListener implements Response.ErrorListener {
    final CommentActivity activity;

    CommentErrorListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.commentList.setRefreshTime(TimeUtils.getCurrentTime());
        ToastUtils.showToast(R.string.error_network_txt);
        // pageIndex is still 1 when the failed request was for the first page, because only a
        // successful response advances it. In that case the list is emptied and the loading layout
        // shown again; for later pages the list only stops offering more.
        if (activity.pageIndex == 1) {
            activity.comments.clear();
            activity.adapter.notifyDataSetChanged();
            activity.commentList.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.commentList.stopRefresh();
        } else {
            activity.commentList.setNoMoreData();
        }
    }
}
