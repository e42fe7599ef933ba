/*
 * Handles each exchange-list page response for PointExchangeList. It detaches the containerView
 * placeholder and clears the loading indicator and footer. It then either appends the parsed
 * Coupon2 records to points, or sets loading to stop further paging. pageIndex, points and loading
 * are shared with PointExchangeListScrollListener, which calls loadPoints only while loading is
 * false.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Coupon2;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class PointExchangeListResponseListener implements Response.Listener<String> {

    final PointExchangeList pointExchangeList;

    PointExchangeListResponseListener(PointExchangeList pel) {
        this.pointExchangeList = pel;
    }

    @Override
    public void onResponse(String response) {
        handleExchangeListResponse(response);
    }

    public void handleExchangeListResponse(String response) {
        if (pointExchangeList.containerView != null) {
            ((ViewGroup) pointExchangeList.containerView.getParent()).removeView(pointExchangeList.containerView);
            pointExchangeList.containerView = null;
        }
        // The indicator and footer are cleared before parsing, so they disappear even when the
        // body is unparsable.
        pointExchangeList.loadingRelative.setVisibility(View.GONE);
        if (pointExchangeList.pointListView.getFooterViewsCount() > 0) {
            pointExchangeList.pointListView.removeFooterView(pointExchangeList.loadingView);
        }
        try {
            JSONObject result = new JSONObject(response);
            int ret = result.getInt("ret");
            if (ret == 1) {
                // pageIndex advances only on success, so the next loadPoints call asks for the
                // following page.
                pointExchangeList.pageIndex++;
                pointExchangeList.resultRelative.setVisibility(View.GONE);
                pointExchangeList.points.addAll(Coupon2.listFromJson(result));
                pointExchangeList.pointAdapter.notifyDataSetChanged();
            } else {
                String code = result.getString("code");
                if (code.equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    ToastUtils.showToast(result.getString("msg"));
                }
                // Any non-success reply sets loading to true, which stops the scroll listener from
                // adding the footer or calling loadPoints again.
                pointExchangeList.loading = true;
                // The empty-result layout appears only when no record has been loaded.
                if (pointExchangeList.points.size() == 0) {
                    pointExchangeList.resultRelative.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
