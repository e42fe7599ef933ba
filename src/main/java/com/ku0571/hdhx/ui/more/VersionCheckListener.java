/*
 * Handles the version check reply and dismisses the loading dialog first. It then compares the
 * server's version with the fragment's versionCode. It either shows the update dialog and stores
 * the download link, or toasts that the app is already up to date.
 */
package com.ku0571.hdhx.ui.more;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class VersionCheckListener implements Response.Listener<String> {
    
    final MoreFragment fragment;
    
    VersionCheckListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResponse(String response) {
        LoadingDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(response);
            int ret = jo.getInt("ret");
            if (1 == ret) {
                JSONObject json = jo.getJSONObject("data");
                // The dotted version name becomes an integer by dropping its dots, so "1.2.3"
                // becomes 123, and that is compared with versionCode.
                if (fragment.versionCode < Integer.parseInt(json.getString("version_name").replaceAll("\\.", ""))) {
                    fragment.showUpdateDialog(json.getString("content"));
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "apk", json.getString("link"));
                } else {
                    ToastUtils.showToast("当前已是最新版");
                }
            } else {
                ToastUtils.showToast(jo.getString("msg"));
            }
        } catch (Exception e) {
            // A non-numeric version name or a missing key lands here, with no toast.
            e.printStackTrace();
        }
    }
}
