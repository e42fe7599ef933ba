/*
 * Posts a Weibo status with the fragment's app icon as its image through MultipartUploader. It
 * then tells the fragment's handler the outcome: 100 when the JSON reply has no error field, 101
 * otherwise.
 */
package com.ku0571.hdhx.ui.more;

import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;

import org.json.JSONObject;

class WeiboUploadRunnable implements Runnable {
    
    final MoreFragment fragment;
    final String accessToken;
    final String status;
    
    WeiboUploadRunnable(MoreFragment f, String token, String status) {
        this.fragment = f;
        this.accessToken = token;
        this.status = status;
    }
    
    @Override
    public void run() {
        String url = "https://upload.api.weibo.com/2/statuses/upload.json";
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("access_token", accessToken);
        paramMap.put("status", status);
        // 直接传入图像的Bitmap
        String response = MultipartUploader.upload(url, paramMap,
                ((BitmapDrawable) fragment.appIcon).getBitmap());
        try {
            JSONObject jo = new JSONObject(response);
            // isNull is also true when error is present but JSON null. A reply that fails to parse
            // falls through to 101.
            if (jo.isNull("error")) {
                fragment.handler.sendEmptyMessage(100);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.handler.sendEmptyMessage(101);
    }
}
