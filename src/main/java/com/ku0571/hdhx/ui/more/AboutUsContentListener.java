/*
 * Handles the server reply for the AboutUs page. It first detaches the prompt view and hides the
 * loading layout, whatever the reply says. It then parses the JSON and either shows the returned
 * HTML in the web view or toasts the server message.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class AboutUsContentListener implements Response.Listener<String> {
    
    final AboutUs aboutUs;
    
    AboutUsContentListener(AboutUs a) {
        this.aboutUs = a;
    }
    
    @Override
    public void onResponse(String response) {
        // 去掉提示View
        if(null != aboutUs.containerView) {
            ViewGroup parent = (ViewGroup) aboutUs.containerView.getParent();
            // The container is removed from its parent and the field set to null, so the error
            // listener's null check skips it from then on.
            parent.removeView(aboutUs.containerView);
            aboutUs.containerView = null;
        }
        aboutUs.loadingLayout.setVisibility(View.GONE);
        try {
            JSONObject jo = new JSONObject(response);
            int ret = jo.getInt("ret");
            if (1 == ret) {
                String content = jo.getString("data");
                // Every "{version}" marker in the HTML becomes the installed app's versionName,
                // read from the package manager.
                content = content.replace("{version}", KuLifeApplication
                        .getInstance().getPackageManager()
                        .getPackageInfo(KuLifeApplication.getInstance().getPackageName(), 0).versionName);
                aboutUs.webView.loadData(content,"text/html; charset=UTF-8", null);
            } else {
                ToastUtils.showToast(jo.getString("msg"));
            }
        } catch (Exception e) {
            // Bad JSON, a missing key or a failed package lookup ends here with only a stack
            // trace, and nothing is loaded.
            e.printStackTrace();
        }
    }
}
