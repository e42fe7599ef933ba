/*
 * Handles a failed category request from Volley. It shows the network-error toast, marks the
 * category data as failed by setting categoryState to 2, and hides the filter and sort panels if
 * either is showing, so neither stays open with nothing to list.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ShopCategoryErrorListener implements Response.ErrorListener {

    ShopCategoryErrorListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.error_network_txt);
        fragment.categoryState = 2;
        if (fragment.popLayout.getVisibility() == View.VISIBLE) {
            fragment.popLayout.setVisibility(View.GONE);
        }
        if (fragment.sortLayout.getVisibility() == View.VISIBLE) {
            fragment.sortLayout.setVisibility(View.GONE);
        }

    }

    final ShopFragment fragment;

}
