/*
 * Posts a status with the screen's current picture as a multipart upload to the Weibo
 * statuses/upload endpoint, then reports the outcome to the screen's handler as an empty message.
 */
package com.ku0571.hdhx.ui.discount;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WeiboUploadTask implements Runnable {
    final String accessToken;
    final String status;
    final VendorYouhuiDetail detail;

    WeiboUploadTask(VendorYouhuiDetail youhuiDetail, String accessToken, String status) {
        this.detail = youhuiDetail;
        this.accessToken = accessToken;
        this.status = status;
    }

    @Override
    public void run() {
        Map<String, String> formItemParts = new HashMap<String, String>();
        formItemParts.put("access_token", accessToken);
        formItemParts.put("status", status);
        // The picture comes from the image view's current drawable, which must be a BitmapDrawable
        // for this cast to succeed.
        Bitmap bitmap = ((BitmapDrawable) detail.picImage.getDrawable()).getBitmap();
        String result = MultipartUploader.upload("https://upload.api.weibo.com/2/statuses/upload.json", formItemParts, bitmap);

        JSONObject json = null;

        try {
            json = new JSONObject(result);
            // Message 100 is sent only when the reply parses as JSON and its error key is absent
            // or null; any other reply, including text that does not parse, falls through to
            // message 101.
            if (json.isNull("error")) {
                detail.handler.sendEmptyMessage(100);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        detail.handler.sendEmptyMessage(101);
    }
}
