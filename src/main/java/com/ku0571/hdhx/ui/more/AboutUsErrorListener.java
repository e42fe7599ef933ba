/*
 * Handles a failed AboutUs request by hiding the loading layout and toasting the network error
 * text. If the prompt container is still attached, it shows the container's reload text and hides
 * its progress bar.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class AboutUsErrorListener implements Response.ErrorListener {
    
    final AboutUs aboutUs;
    
    AboutUsErrorListener(AboutUs a) {
        this.aboutUs = a;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        aboutUs.loadingLayout.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.error_network_txt);
        // The field is null once a successful reply has removed the container.
        if(null != aboutUs.containerView) {
            aboutUs.containerView.findViewWithTag("reload_textview").setVisibility(View.VISIBLE);
            aboutUs.containerView.findViewWithTag("reload_progressbar").setVisibility(View.GONE);
        }
    }
}
