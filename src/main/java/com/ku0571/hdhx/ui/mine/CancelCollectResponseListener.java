/*
 * Handles the server reply to removing a favorite on the image-and-text detail screen. When ret is
 * not 1, the server message is kept in pendingText. The toast, the cleared favored flag and the
 * unfavored icon follow in every case.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CancelCollectResponseListener implements Listener<Object> {
	final PointGoodsTuwenDetail detail;

	CancelCollectResponseListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(Object response) {
		String s = (String) response;
		this.handleCancelCollectResponse(s);
	}

	public void handleCancelCollectResponse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// A ret of 1 keeps no message. Parse errors are only logged, so the lines after the
			// catch still run.
			if (object.getInt("ret") != 1) {
				detail.pendingText = object.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ToastUtils.showToast("取消收藏");
		detail.favored = false;
		detail.favorButton.setImageResource(R.drawable.shoucang_icon);
	}
}
