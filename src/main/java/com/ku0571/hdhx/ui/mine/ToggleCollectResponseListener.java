/*
 * Applies the server reply for a favorite request on the image-and-text detail screen. Only ret 1
 * marks the goods favorited, storing data.id as favorId and showing the favorited icon.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;

import org.json.JSONObject;

class ToggleCollectResponseListener implements Listener<Object> {
	final PointGoodsTuwenDetail detail;

	ToggleCollectResponseListener(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(Object response) {
		String s = (String) response;
		this.handleToggleCollectResponse(s);
	}

	public void handleToggleCollectResponse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getInt("ret") == 1) {
				this.detail.favorId = object.getJSONObject("data").getInt("id");
				this.detail.favored = true;
				detail.favorButton.setImageResource(R.drawable.shoucang2_icon);
				return;
			}

			// Any other ret keeps the server message in pendingText. Both this path and a parse
			// error fall through to the unfavored state and icon.
			this.detail.pendingText = object.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		detail.favored = false;
		detail.favorButton.setImageResource(R.drawable.shoucang_icon);
	}
}
