/*
 * Connects the pull-to-refresh list to CommentActivity.loadComments. A refresh resets pageIndex to
 * 1 so the first page is fetched again, while load-more keeps the pageIndex that the response
 * listener advanced.
 */
package com.ku0571.hdhx.ui.others;

import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

class CommentRefreshListener implements PullRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadComments();
    }

    @Override
    public void onLoadMore() {
        activity.loadComments();
    }
}
