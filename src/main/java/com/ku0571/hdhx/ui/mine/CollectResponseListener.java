/*
 * Handles the reply to adding a favorite on the image-and-text detail screen. On ret 1 it stores
 * data.id as favorId; otherwise it keeps the server message in pendingText.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CollectResponseListener implements Listener<Object> {
	final PointGoodsTuwenDetail detail;

	CollectResponseListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(Object response) {
		String s = (String) response;
		this.handleCollectResponse(s);
	}

	public void handleCollectResponse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getInt("ret") == 1) {
				this.detail.favorId = object.getJSONObject("data").getInt("id");
			} else {
				this.detail.pendingText = object.getString("msg");
			}

			// Reached for any ret value once parsing succeeds, so the favorited state and icon are
			// set even when ret is not 1. An exception above skips them.
			ToastUtils.showToast("收藏成功");
			this.detail.favored = true;
			this.detail.favorButton.setImageResource(R.drawable.shoucang2_icon);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
