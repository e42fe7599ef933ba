/*
 * Handles a page of favourite goods for MyFavor. It removes the loading view and paging footer
 * first, so both go away on success and failure alike, then parses the JSON. On ret 1 it advances
 * goodsPage, appends the items and hides the empty layout; any other ret stops further paging and
 * shows either the empty layout or a toast.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;

class PointListResponseListener implements Response.Listener<String> {
    final MyFavor owner;

    PointListResponseListener(MyFavor owner) {
        this.owner = owner;
    }

    public void handleResponse(String response) {
        if (owner.goodsLoadingView != null) {
            ViewGroup parent = (ViewGroup) owner.goodsLoadingView.getParent();
            parent.removeView(owner.goodsLoadingView);
            owner.goodsLoadingView = null;
        }

        if (owner.goodsListView.getFooterViewsCount() > 0)
            owner.goodsListView.removeFooterView(owner.goodsFooterView);

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                owner.goodsPage++;
                List<Product> list = Product.parseList(json);
                // A short page of fewer than 10 items is taken as the last one; setting
                // goodsLoading stops PointListScrollListener from asking for more.
                if (list.size() < 10) owner.goodsLoading = true;
                owner.goodsList.addAll(list);
                owner.goodsAdapter.notifyDataSetChanged();
                owner.goodsLayout.setVisibility(View.GONE);
            } else {
                owner.goodsLoading = true;

                // Code "-1" clears the stored token and keeps the server message in couponStatus
                // for the toast.
                if (json.getString("code").equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    owner.couponStatus = json.getString("msg");
                } else {
                    owner.couponStatus = null;
                }

                if (owner.goodsList.size() == 0) {
                    owner.goodsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (owner.couponStatus != null)
                        Toast.makeText(owner, owner.couponStatus, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged; the views removed above stay removed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
