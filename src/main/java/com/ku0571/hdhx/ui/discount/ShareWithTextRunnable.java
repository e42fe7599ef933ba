/*
 * Posts a Weibo status with the given text and the bitmap shown in the detail screen's picture
 * view, then reports the outcome to the activity's handler. It sends message 100 when the JSON
 * reply has no error value, and 101 otherwise, including when the reply cannot be parsed.
 */
package com.ku0571.hdhx.ui.discount;

import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This runnable posts status to Sina Weibo server
 */
class ShareWithTextRunnable implements Runnable {
	
	final YouhuiDetail activity;
	
	final String accessToken;
	final String statusText;
	
	ShareWithTextRunnable(YouhuiDetail activity, String accessToken, String statusText) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.statusText = statusText;
	}

	@Override
	public void run() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("access_token", accessToken);
		paramMap.put("status", statusText);
		
		// The picture view must hold a BitmapDrawable here, or the cast throws before anything is
		// sent.
		String ret = MultipartUploader.upload("https://upload.api.weibo.com/2/statuses/upload.json", paramMap, 
				((BitmapDrawable)activity.picView.getDrawable()).getBitmap());
		
		try {
			JSONObject jObject = new JSONObject(ret);
			// isNull is true both when error is absent and when it is JSON null.
			if(jObject.isNull("error")) {
				activity.handler.sendEmptyMessage(100);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		activity.handler.sendEmptyMessage(101);
	}

}
