/*
 * Handles the reply to adding a favorite on the goods detail screen. On ret 1 it keeps data.id as
 * favorId; otherwise it stores the server message in cachedString.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CollectSuccessListener implements Listener<Object> {
    final PointGoodsDetail detail;

    CollectSuccessListener(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Object response) {
        String s = (String)response;
        this.handleCollectResponse(s);
    }

    public void handleCollectResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.getInt("ret") == 1) {
                detail.favorId = object.getJSONObject("data").getInt("id");
            } else {
                detail.cachedString = object.getString("msg");
            }

            // These run for any ret value once the JSON parses, so isFavor becomes true and the
            // favorited icon shows. An exception anywhere above skips them and leaves the old
            // state and icon.
            detail.isFavor = true;
            detail.favorButton.setImageResource(R.drawable.shoucang2_icon);
            ToastUtils.showToast("收藏成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
