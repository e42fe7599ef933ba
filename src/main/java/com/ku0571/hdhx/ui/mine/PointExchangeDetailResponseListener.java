/*
 * Fills the PointExchangeDetail screen from the exchange-detail JSON. It first detaches the
 * containerView placeholder. On success it copies the goods and store ids into detailData, builds
 * detailModel with Coupon2.fromJson and writes the name, validity and status. Virtual goods then
 * show a card number and password, and other goods an exchange code, each split into groups of
 * four characters. PointExchangeDetailGoodsClickListener reads detailModel and detailData, and it
 * does nothing until this listener has set detailModel.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Coupon2;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class PointExchangeDetailResponseListener implements Response.Listener<String> {

    final PointExchangeDetail pointExchangeDetail;

    PointExchangeDetailResponseListener(PointExchangeDetail ped) {
        this.pointExchangeDetail = ped;
    }

    @Override
    public void onResponse(String response) {
        handleExchangeDetailResponse(response);
    }

    public void handleExchangeDetailResponse(String response) {
        // The placeholder is removed before parsing, so it is gone even when the body is rejected
        // or unparsable.
        if (pointExchangeDetail.containerView != null) {
            ((ViewGroup) pointExchangeDetail.containerView.getParent()).removeView(pointExchangeDetail.containerView);
            pointExchangeDetail.containerView = null;
        }
        try {
            JSONObject result = new JSONObject(response);
            int ret = result.getInt("ret");
            if (ret == 1) {
                JSONObject obj = result.getJSONObject("data");
                pointExchangeDetail.detailData.setGoodsId(obj.getInt("goods_id"));
                // An empty store_id string is stored as 0; any other value goes through getInt,
                // which in org.json also accepts numeric strings.
                if("".equals(obj.getString("store_id")))
                    pointExchangeDetail.detailData.setStoreId(0);
                else
                    pointExchangeDetail.detailData.setStoreId(obj.getInt("store_id"));
                pointExchangeDetail.detailModel = Coupon2.fromJson(obj);
                pointExchangeDetail.pointName.setText(pointExchangeDetail.detailModel.getGoodsName());
                pointExchangeDetail.pointTime.setText(pointExchangeDetail.detailModel.getValidity());
                pointExchangeDetail.pointStatus.setText(pointExchangeDetail.detailModel.getStatus());
                // Virtual goods reveal the card number and password views; other goods reveal
                // exchangeDesc and exchangeCode, and the text is written only to exchangeDesc.
                if (pointExchangeDetail.detailModel.isVirtual()) {
                    pointExchangeDetail.exchangeCardno.setVisibility(View.VISIBLE);
                    pointExchangeDetail.exchangePassword.setVisibility(View.VISIBLE);
                    //卡号格式化
                    int total = pointExchangeDetail.detailModel.getCardNo().length();
                    StringBuilder formatCardno = new StringBuilder();
                    int parts;
                    // Full groups of four are appended, each followed by a space. For a
                    // 10-character value this gives "abcd efgh ", then the 2 leftover characters
                    // are appended, giving "abcd efgh ij". For 8 characters there is no remainder,
                    // so the trailing space is deleted instead, giving "abcd efgh".
                    parts = total / 4;
                    for (int i = 0; i < parts; i++) {
                        formatCardno.append(pointExchangeDetail.detailModel.getCardNo().substring(i * 4, (i + 1) * 4));
                        formatCardno.append(" ");
                    }
                    if (total % 4 > 0)
                        formatCardno.append(pointExchangeDetail.detailModel.getCardNo().substring(parts * 4));
                    else
                        formatCardno.deleteCharAt(formatCardno.length()-1);
                    pointExchangeDetail.exchangeCardno.setText("卡号：" + formatCardno.toString());
                    //密码格式化
                    total = pointExchangeDetail.detailModel.getCardPassword().length();
                    StringBuilder formatPwd = new StringBuilder();
                    // The password goes through the same grouping as the card number, and the
                    // total and parts variables are reused.
                    parts = total / 4;
                    for (int i = 0; i < parts; i++) {
                        formatPwd.append(pointExchangeDetail.detailModel.getCardPassword().substring(i * 4, (i + 1) * 4));
                        formatPwd.append(" ");
                    }
                    if (total % 4 > 0)
                        formatPwd.append(pointExchangeDetail.detailModel.getCardPassword().substring(parts * 4));
                    else
                        formatPwd.deleteCharAt(formatPwd.length()-1);
                    pointExchangeDetail.exchangePassword.setText("密码：" + formatPwd.toString());
                } else {
                    pointExchangeDetail.exchangeDesc.setVisibility(View.VISIBLE);
                    pointExchangeDetail.exchangeCode.setVisibility(View.VISIBLE);
                    //兑换码格式化
                    int total = pointExchangeDetail.detailModel.getCode().length();
                    StringBuilder formatCodeno = new StringBuilder();
                    int parts;
                    // The exchange code is grouped into fours in the same way.
                    parts = total / 4;
                    for (int i = 0; i < parts; i++) {
                        formatCodeno.append(pointExchangeDetail.detailModel.getCode().substring(i * 4, (i + 1) * 4));
                        formatCodeno.append(" ");
                    }
                    if (total % 4 > 0)
                        formatCodeno.append(pointExchangeDetail.detailModel.getCode().substring(parts * 4));
                    else
                        formatCodeno.deleteCharAt(formatCodeno.length()-1);
                    pointExchangeDetail.exchangeDesc.setText("兑换码：" + formatCodeno.toString());
                }
            } else {
                // Only code "-1" is acted on: it clears the stored user token and shows msg. Other
                // codes leave the screen as it is.
                String code = result.getString("code");
                if (code.equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
                    ToastUtils.showToast(result.getString("msg"));
                }
            }
        } catch (Exception e) {
            // If a key is missing, the fields set before it keep their new values and the rest
            // keep their old ones.
            e.printStackTrace();
        }
    }

}
