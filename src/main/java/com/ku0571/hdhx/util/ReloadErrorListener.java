/*
 * Default Volley error handler: it can dismiss LoadingDialog, reveals the reload overlay's retry
 * text inside view, and can show a network-error toast.
 */
package com.ku0571.hdhx.util;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;

final class ReloadErrorListener implements Response.ErrorListener {
    final boolean showLoading;

    final View view;

    final boolean showError;

    ReloadErrorListener(boolean showLoading,View view,boolean showError) {
        this.showLoading = showLoading;
        this.view = view;
        this.showError = showError;
    }

    public void onErrorResponse(VolleyError error) {
        if (showLoading)
            LoadingDialog.dismiss();
        if (view!=null && view instanceof RelativeLayout) {
            // Requires the overlay tagged reload_relative that executeRequestWithHooks adds to any
            // RelativeLayout view. Its progress bar is hidden and its retry text shown.
            View relativeView = view.findViewWithTag("reload_relative");
            relativeView.setVisibility(View.VISIBLE);
            relativeView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
            relativeView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
        }
        if (showError)
            ToastUtils.showToast(R.string.error_network_txt);
    }
}
