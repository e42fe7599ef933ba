/*
 * Job that uploads the shared goods picture with a status text to the Weibo statuses upload
 * endpoint, then reports through detail.handler. It sends 100 when the JSON reply has no error
 * field and 101 otherwise.
 */
package com.ku0571.hdhx.ui.mine;

import android.graphics.drawable.BitmapDrawable;

import com.ku0571.hdhx.concurrent.MultipartUploader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUploadTask implements Runnable {
	final String accessToken;
	final String status;
	final PointGoodsTuwenDetail detail;

	WeiboUploadTask(PointGoodsTuwenDetail detail, String token, String status) {
		this.detail = detail;
		this.accessToken = token;
		this.status = status;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", this.accessToken);
		params.put("status", this.status);
		// The bitmap comes from the static PointGoodsDetail.sharedDrawable, which must hold a
		// BitmapDrawable when this runs.
		String result = MultipartUploader.upload(
				"https://upload.api.weibo.com/2/statuses/upload.json", params,
				((BitmapDrawable) PointGoodsDetail.sharedDrawable).getBitmap());

		try {
			JSONObject response = new JSONObject(result);
			// isNull is true when the error key is absent or holds JSON null. A reply that is not
			// valid JSON is logged and falls through to 101.
			if (response.isNull("error")) {
				this.detail.handler.sendEmptyMessage(100);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		detail.handler.sendEmptyMessage(101);
	}
}
