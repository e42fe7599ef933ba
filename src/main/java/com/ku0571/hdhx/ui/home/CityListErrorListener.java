/*
 * When the city list request fails, shows the network error toast and hides SwitchCity's progress
 * layout so the screen is not left spinning.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class CityListErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(R.string.error_network_txt);
        activity.progressLayout.setVisibility(View.GONE);
    }

    final SwitchCity activity;

    CityListErrorListener(SwitchCity activity) {
        this.activity = activity;
    }
}
