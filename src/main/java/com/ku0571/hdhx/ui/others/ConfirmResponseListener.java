/*
 * Handles the order submission response for the Confirm screen. On ret 1 it reads the id of the
 * data object and stores it in confirm.quantity. It then opens DoneExchange with the entered name,
 * the goods id and that id as pointId. Otherwise it toasts the server's msg. Any exception toasts
 * a generic submit-failed message, and Confirm is finished in every case.
 */
package com.ku0571.hdhx.ui.others;

import android.content.Intent;

import com.android.volley.Response;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class ConfirmResponseListener implements Response.Listener<String> {
    final Confirm confirm;

    ConfirmResponseListener(Confirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                JSONObject jsonOrder = jsonObject.getJSONObject("data");
                confirm.quantity = jsonOrder.getInt("id");
                Intent intent = new Intent(confirm, DoneExchange.class);
                intent.putExtra("name", confirm.nameView.getText().toString());
                intent.putExtra("id", confirm.goods.getGoodsId());
                intent.putExtra("pointId", confirm.quantity);
                confirm.startActivity(intent);
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("提交失败");
        }
        confirm.finish();
    }
}
