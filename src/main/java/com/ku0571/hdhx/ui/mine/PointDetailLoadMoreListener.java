/*
 * Handles a successful response for PointDetail's expense records and appends each parsed page to
 * the shared expenseItems list. The expenseRequest placeholder is detached first, whatever the
 * body says. The JSON then selects one of three paths: append a page, clear the stored token, or
 * show the empty layout. expensePage, expenseLoading and expenseFooter are shared with
 * PointDetailLoadMoreErrorListener, which resets the same flag and footer on a network failure.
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

class PointDetailLoadMoreListener implements Response.Listener<String> {

    final PointDetail pointDetail;

    PointDetailLoadMoreListener(PointDetail pd) {
        this.pointDetail = pd;
    }

    @Override
    public void onResponse(String response) {
        handlePointDetailResponse(response);
    }

    public void handlePointDetailResponse(String response) {
        // Nulling the field after detaching means a later network failure skips the error
        // listener's reload-view step.
        if (pointDetail.expenseRequest != null) {
            ((ViewGroup) pointDetail.expenseRequest.getParent()).removeView(pointDetail.expenseRequest);
            pointDetail.expenseRequest = null;
        }
        try {
            JSONObject result = new JSONObject(response);
            int ret = result.getInt("ret");
            // expensePage advances only on ret 1, so after any other reply it still names the page
            // that was requested.
            if (ret == 1) {
                pointDetail.expensePage++;
                pointDetail.expenseLoading = false;
                pointDetail.expenseItems.addAll(ConsumeRecord.listFromJson(result));
                pointDetail.expenseAdapter.notifyDataSetChanged();
                if (pointDetail.listView2.getFooterViewsCount() > 0) {
                    pointDetail.listView2.removeFooterView(pointDetail.expenseFooter);
                }
            } else {
                String code = result.getString("code");
                // A code of "-1" blanks the token stored under the "user" preferences and shows
                // the server's msg text.
                if (code.equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    ToastUtils.showToast(result.getString("msg"));
                } else {
                    pointDetail.expenseLoading = false;
                    // The empty layout replaces the lists only when no record has been loaded at
                    // all; earlier pages stay on screen.
                    if (pointDetail.expenseItems.size() == 0) {
                        pointDetail.emptyLayout2.setVisibility(View.VISIBLE);
                        pointDetail.listContainer1.setVisibility(View.GONE);
                        pointDetail.listContainer2.setVisibility(View.VISIBLE);
                    }
                    if (pointDetail.listView2.getFooterViewsCount() > 0) {
                        pointDetail.listView2.removeFooterView(pointDetail.expenseFooter);
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, or lacks ret, code or msg, is only logged.
            e.printStackTrace();
        }
    }
}
