/*
 * Handles the server reply for a page of rated orders in MyOrder. It first drops the one-off
 * loading view, then parses the JSON: on ret 1 it appends the orders, refreshes the adapter and
 * removes the paging footer; otherwise it records the message and shows the empty layout or a
 * toast.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Order;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class FirstOrderResponseListener implements Response.Listener<String> {
    final MyOrder owner;

    FirstOrderResponseListener(MyOrder owner) {
        this.owner = owner;
    }

    public void handleResponse(String response) {
        // 移除该View
        if (owner.ratedLoading != null) {
            ViewGroup parent = (ViewGroup) owner.ratedLoading.getParent();
            parent.removeView(owner.ratedLoading);
            // Clearing the field keeps a later reply from trying to remove the same view again.
            owner.ratedLoading = null;
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                // 解析完json后返回list
                owner.ratedList.addAll(Order.parseList(json));
                // 通知Listview适配器更新信息
                owner.ratedAdapter.notifyDataSetChanged();
                // 去除页脚
                if (owner.ratedListView.getFooterViewsCount() > 0)
                    owner.ratedListView.removeFooterView(owner.ratedFooterView);
            } else {
                // Code "-1" wipes the stored token and keeps the server message; any other failure
                // code clears the message so no toast is shown.
                if (json.getString("code").equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    owner.orderStatusText = json.getString("msg");
                } else
                    owner.orderStatusText = null;

                // 检查数据列表是否有数据
                if (owner.ratedList.size() == 0) {
                    owner.orderLayout.setVisibility(View.VISIBLE);
                    owner.ratedListView.setVisibility(View.GONE);
                } else {
                    if (owner.orderStatusText != null)
                        Toast.makeText(owner, owner.orderStatusText, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or missing keys are only logged, leaving the list and footer as they
            // were.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
