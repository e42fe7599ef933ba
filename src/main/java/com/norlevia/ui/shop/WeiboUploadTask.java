/*
 * Uploads a Weibo status with the share thumbnail through MultipartUploader and reports the
 * outcome to detail.messageHandler as 100 or 101, the codes ShareResultHandler turns into toasts.
 */
package com.norlevia.ui.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;

import org.json.JSONObject;

class WeiboUploadTask implements Runnable {

    final ShopDetail detail;
    final String accessToken;
    final String statusText;

    WeiboUploadTask(ShopDetail detail, String accessToken, String statusText) {
        this.detail = detail;
        this.accessToken = accessToken;
        this.statusText = statusText;
    }

    @Override
    public void run() {
        final String url = "https://upload.api.weibo.com/2/statuses/upload.json";

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", accessToken);
        params.put("status", statusText);
        // shareThumbView must hold a BitmapDrawable; the cast sits outside the try, so any other
        // drawable throws before a message is sent.
        Bitmap bitmap = ((BitmapDrawable) detail.shareThumbView.getDrawable()).getBitmap();
        final String response = MultipartUploader.upload(url, params, bitmap);
        try {
            JSONObject json = new JSONObject(response);
            // A JSON body with no error key, or a null one, counts as success; a body that does
            // not parse falls through to 101.
            if (json.isNull("error")) {
                detail.messageHandler.sendEmptyMessage(100);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detail.messageHandler.sendEmptyMessage(101);
    }

}
