/*
 * Handles a failed exchange-list request. It hides both the loading and the empty-result layouts
 * and removes the paging footer loadingView. If the containerView placeholder is still attached,
 * it shows the placeholder's reload text in place of its progress bar.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PointExchangeListErrorListener implements Response.ErrorListener {

    final PointExchangeList pointExchangeList;

    PointExchangeListErrorListener(PointExchangeList pel) {
        this.pointExchangeList = pel;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        pointExchangeList.loadingRelative.setVisibility(View.GONE);
        pointExchangeList.resultRelative.setVisibility(View.GONE);
        // With the footer gone, PointExchangeListScrollListener may add it again and call
        // loadPoints when the user next stops at the bottom.
        if (pointExchangeList.pointListView.getFooterViewsCount() > 0) {
            pointExchangeList.pointListView.removeFooterView(pointExchangeList.loadingView);
        }
        if(pointExchangeList.containerView != null) {
            pointExchangeList.containerView.findViewWithTag("reload_textview").setVisibility(
                    View.VISIBLE);
            pointExchangeList.containerView.findViewWithTag("reload_progressbar").setVisibility(
                    View.GONE);
        }
    }

}
