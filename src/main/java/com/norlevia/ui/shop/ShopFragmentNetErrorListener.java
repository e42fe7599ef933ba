/*
 * Handles a failed area request. It marks the area data as failed with areaState 2, shows the
 * network-error toast and hides the filter and sort panels if either is showing, mirroring the
 * category error path.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class ShopFragmentNetErrorListener implements Response.ErrorListener {

    ShopFragmentNetErrorListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.areaState = 2;
        ToastUtils.showToast(R.string.error_network_txt);
        if (fragment.popLayout.getVisibility() == View.VISIBLE) {
            fragment.popLayout.setVisibility(View.GONE);
        }
        if (fragment.sortLayout.getVisibility() == View.VISIBLE) {
            fragment.sortLayout.setVisibility(View.GONE);
        }
    }

    final ShopFragment fragment;

}
