/*
 * Applies a page of the user's favourite products from the server to MyFavor. It removes the
 * loading view and list footer first. A reply with ret 1 advances shopPage and appends the parsed
 * products. A failed reply records a status message and shows either the empty layout or a toast.
 * shopLoading becomes true when a page holds fewer than 10 items or the reply fails.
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

class BackListener implements Response.Listener<String> {

    final MyFavor owner;

    BackListener(MyFavor owner) {
        this.owner = owner;
    }

    public void handleResponse(String response) {
        if (owner.shopLoadingView != null) {
            ViewGroup parent = (ViewGroup) owner.shopLoadingView.getParent();
            parent.removeView(owner.shopLoadingView);
            owner.shopLoadingView = null;
        }

        if (owner.shopListView.getFooterViewsCount() > 0)
            owner.shopListView.removeFooterView(owner.shopFooterView);

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                owner.shopPage++;
                List<Product> list = Product.parseList(json);
                // Example: a page of 7 items sets shopLoading, while a full page of 10 leaves it
                // as it was.
                if (list.size() < 10) owner.shopLoading = true;
                owner.shopList.addAll(list);
                owner.shopAdapter.notifyDataSetChanged();
                // The empty layout is hidden after any successful reply, even one that adds no
                // items.
                owner.shopLayout.setVisibility(View.GONE);
            } else {
                owner.shopLoading = true;

                // Code -1 clears the stored token and keeps msg for display. Other codes set
                // couponStatus to null, so no toast follows.
                if (json.getString("code").equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    owner.couponStatus = json.getString("msg");
                } else {
                    owner.couponStatus = null;
                }

                // With nothing listed yet, the empty layout is shown instead of a toast. The toast
                // appears only when earlier pages are already listed.
                if (owner.shopList.size() == 0) {
                    owner.shopLayout.setVisibility(View.VISIBLE);
                } else {
                    if (owner.couponStatus != null)
                        Toast.makeText(owner, owner.couponStatus, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
