/*
 * Parses a comment page response for CommentActivity and merges it into the shared comments list
 * and adapter. A success (ret 1) advances pageIndex, replaces the list on the first page or
 * appends on later ones, and ends the matching refresh or load-more animation. Any other ret falls
 * back to the same empty state that the error listener uses.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CommentResponseListener implements Response.Listener<String> {
    final CommentActivity activity;

    CommentResponseListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.commentList.setRefreshTime(TimeUtils.getCurrentTime());
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                // pageIndex is advanced before the checks below, so a value of 2 means the page
                // just received was page 1.
                activity.pageIndex++;
                activity.pendingItems = Comment.parseList(jsonObject);
                if (activity.pageIndex == 2) {
                    activity.comments.clear();
                    activity.commentList.stopRefresh();
                } else {
                    activity.commentList.stopLoadMore();
                }
                // A short page marks the end: with pageSize 10 and 7 items returned, no further
                // load-more is offered.
                if (activity.pendingItems.size() < activity.pageSize) {
                    activity.commentList.setNoMoreData();
                }
                activity.comments.addAll(activity.pendingItems);
                activity.adapter.notifyDataSetChanged();
                // The loading layout is swapped for the list only once, on the first successful
                // load.
                if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.commentList.setVisibility(View.VISIBLE);
                }
            } else {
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
        } catch (JSONException e) {
            // A body that cannot be parsed before ret is read is only logged, leaving the list and
            // pageIndex unchanged.
            e.printStackTrace();
        }
    }
}
