/*
 * Handles a page of the income list for PointDetail. On success it advances incomePage, appends
 * the records, refreshes incomeAdapter and removes the loading footer. On failures other than code
 * "-1" it clears the loading flag and shows the empty layout when nothing has been loaded.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.ConsumeRecord;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class PointDetailResponseListener extends Object implements Response.Listener<String> {
    final PointDetail detail;

    PointDetailResponseListener(PointDetail detail0) {
        detail = detail0;
    }

    public void parseResponse(String response) {
        // The incomeRequest view is detached and nulled first, so only the first reply removes it,
        // even a failed one.
        if (detail.incomeRequest != null) {
            ((ViewGroup)detail.incomeRequest.getParent()).removeView(detail.incomeRequest);
            detail.incomeRequest = null;
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                // The page counter moves only on success, so the top scroll listener asks for the
                // same page again at the next scroll.
                detail.incomePage++;
                detail.incomeLoading = false;
                detail.incomeItems.addAll(ConsumeRecord.listFromJson(json));
                detail.incomeAdapter.notifyDataSetChanged();
                if (detail.listView.getFooterViewsCount() > 0)
                    detail.listView.removeFooterView(detail.incomeFooter);
            } else if (json.getString("code").equals("-1")) {
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                        "user", "token", "");
                ToastUtils.showToast(json.getString("msg"));
            }
            else {
                detail.incomeLoading = false;
                // An empty list shows emptyLayout1 inside listContainer1 and hides listContainer2.
                if (detail.incomeItems.size() == 0) {
                    detail.emptyLayout1.setVisibility(View.VISIBLE);
                    detail.listContainer1.setVisibility(View.VISIBLE);
                    detail.listContainer2.setVisibility(View.GONE);
                }
                if (detail.listView.getFooterViewsCount() > 0)
                    detail.listView.removeFooterView(detail.incomeFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) { parseResponse(response); }
}
