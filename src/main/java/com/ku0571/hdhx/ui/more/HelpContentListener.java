/*
 * Handles the help content reply. It detaches the Help screen's prompt container and hides the
 * loading layout. If ret is 1 it loads the data HTML into the web view; otherwise it toasts the
 * server message.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class HelpContentListener implements Response.Listener<String> {
    
    final Help help;
    
    HelpContentListener(Help h) {
        this.help = h;
    }
    
    @Override
    public void onResponse(String response) {
        // 去掉提示View
        if(null != help.containerView) {
            ViewGroup parent = (ViewGroup) help.containerView.getParent();
            parent.removeView(help.containerView);
            // Setting the field to null marks the prompt as gone for any later null check on it.
            help.containerView = null;
        }
        help.loadingLayout.setVisibility(View.GONE);
        try {
            JSONObject jo = new JSONObject(response);
            int ret = jo.getInt("ret");
            if (1 == ret) {
                String content = jo.getString("data");
                help.webView.loadData(content,
                        "text/html; charset=UTF-8", null);
            } else {
                ToastUtils.showToast(jo.getString("msg"));
            }
        } catch (Exception e) {
            // Parse errors or missing keys are only logged, and no toast is shown.
            e.printStackTrace();
        }
    }
}
