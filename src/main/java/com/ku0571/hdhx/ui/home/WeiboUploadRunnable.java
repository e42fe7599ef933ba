/*
 * Background job that uploads the header picture, the share text and the access token to Weibo's
 * status upload endpoint. It then reports the outcome to the detail screen's handler as message
 * 100 or 101.
 */
package com.ku0571.hdhx.ui.home;

import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WeiboUploadRunnable implements Runnable {
	private final BaomuDetail detail;
	private final String accessToken;
	private final String status;

	WeiboUploadRunnable(BaomuDetail detail, String accessToken, String status) {
		this.detail = detail;
		this.accessToken = accessToken;
		this.status = status;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		params.put("status", status);
		// The header picture must be a BitmapDrawable; otherwise this cast throws outside the try,
		// before any upload starts.
		String resultString = MultipartUploader.upload(
				"https://upload.api.weibo.com/2/statuses/upload.json", params, (
						(BitmapDrawable) detail.pictureView.getDrawable())
						.getBitmap());
		try {
			JSONObject jsonResult = new JSONObject(resultString);
			// Success means the reply has no error field or a null one. An unparseable result
			// lands in the catch and also reports 101.
			if (jsonResult.isNull("error")) {
				detail.handler
						.sendEmptyMessage(100);
			} else {
				detail.handler
						.sendEmptyMessage(101);
			}
		} catch (Exception e) {
			e.printStackTrace();
			detail.handler
					.sendEmptyMessage(101);
		}
	}
}
