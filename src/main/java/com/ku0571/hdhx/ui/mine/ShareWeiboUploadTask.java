/*
 * Posts a status with the goods picture to the Weibo upload API through MultipartUploader and
 * reports the result to the detail screen's handler. Message 100 means the JSON reply has no
 * "error" field, and message 101 means it has one or could not be parsed.
 */
package com.ku0571.hdhx.ui.mine;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ShareWeiboUploadTask implements Runnable {
        final PointGoodsDetail detail;
        final String accessToken;
        final String statusText;

        ShareWeiboUploadTask(PointGoodsDetail detail, String accessToken, String statusText) {
            this.detail = detail;
            this.accessToken = accessToken;
            this.statusText = statusText;
        }

        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", accessToken);
            params.put("status", statusText);
            // goodsImage must hold a BitmapDrawable, otherwise the cast throws before any upload.
            String ret = com.ku0571.hdhx.concurrent.MultipartUploader.upload("https://upload.api.weibo.com/2/statuses/upload.json",
                    params, ((BitmapDrawable) detail.goodsImage.getDrawable()).getBitmap());
            try {
                JSONObject json = new JSONObject(ret);
                // isNull is true for both a missing key and a JSON null, so either one counts as
                // success.
                if (json.isNull("error"))
                    detail.handler.sendEmptyMessage(100);
                else
                    detail.handler.sendEmptyMessage(101);
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON is reported as a failure too.
                detail.handler.sendEmptyMessage(101);
            }
        }
    }
