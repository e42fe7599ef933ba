/*
 * Handles the reply to a collect request for a VendorYouhuiDetail screen. On ret 1 it records the
 * returned favorite id; otherwise it stores msg in the screen's title field. A parse failure is
 * printed and stops the remaining steps.
 */
package com.ku0571.hdhx.ui.discount;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CollectResponseListener implements Listener<String> {
    final VendorYouhuiDetail detail;

    CollectResponseListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getInt("ret") == 1) {
                    detail.favoriteId = object.getJSONObject(
                            "data").getInt("id");
                } else {
                    detail.title = object.getString("msg");
                }
                // Runs for either ret value, so the filled icon and the toast follow any reply
                // that parses.
                detail.isFavorite = true;
                detail.favIcon
                        .setImageResource(R.drawable.shoucang2_icon);
                ToastUtils.showToast("收藏成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
