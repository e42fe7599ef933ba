/*
 * Runnable that posts a status with the shared image to Weibo's upload endpoint and reports the
 * outcome to TuWenDetail's handler as message 100 or 101.
 */
package com.ku0571.hdhx.ui.discount;

import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;

import org.json.JSONObject;

class WeiboShareTask implements Runnable {
    final TuWenDetail detail;
    final String accessToken;
    final String status;

    WeiboShareTask(TuWenDetail detail, String accessToken, String status) {
        this.detail = detail;
        this.accessToken = accessToken;
        this.status = status;
    }

    @Override
    public void run() {
        HashMap params = new HashMap();
        params.put("access_token", accessToken);
        params.put("status", status);
        // YouhuiDetail.sharedDrawable must already hold a BitmapDrawable when this runs, or the
        // cast throws.
        String result = MultipartUploader.upload("https://upload.api.weibo.com/2/statuses/upload.json", params, ((BitmapDrawable) YouhuiDetail.sharedDrawable).getBitmap());

        // 100 reports success, 101 failure
        try {
            // A reply with no "error" key, or a null one, counts as success. An unparsable result
            // lands in the catch and falls through to the failure message.
            if (new JSONObject(result).isNull("error")) {
                detail.handler.sendEmptyMessage(100);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        detail.handler.sendEmptyMessage(101);
    }
}
