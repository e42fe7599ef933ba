/*
 * Fills the OrderDetail screen from the order detail reply. The parsed Order is kept in
 * detail.orderInfo, its status picks which block is visible, and the logo, texts and price are
 * written into the views. A failure with code "-1" clears the stored token and shows the server
 * message. Other failures and parse errors leave the screen unchanged.
 */
package com.ku0571.hdhx.ui.mine;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Order;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class OrderDetailResponseListener extends Object implements Response.Listener<String> {
    final OrderDetail detail;

    OrderDetailResponseListener(OrderDetail detail0) {
        detail = detail0;
    }

    public void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                JSONObject data = json.getJSONObject("data");
                // Stored on the screen so the comment and goods click handlers open pages for this
                // same order.
                detail.orderInfo = Order.parse(data);

                // Status 3 (not yet rated, as in the order list) shows the comment text and hides
                // detailLayout2; any other status does the reverse.
                if (detail.orderInfo.getStatus() == 3) {
                    detail.detailLayout2.setVisibility(View.GONE);
                    detail.commentText.setVisibility(View.VISIBLE);
                } else {
                    detail.detailLayout2.setVisibility(View.VISIBLE);
                    detail.commentText.setVisibility(View.GONE);
                }

                // The URL is imageBaseUrl, then the logo path, then a fixed suffix that holds 100
                // times the screen density, truncated, in two places; a density of 1.5 gives 150
                // in both.
                ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + detail.orderInfo.getLogoPath()
                        + "@1e_" + (int)(100 * KuLifeApplication.getInstance().getDensity())
                        + "w_" + (int)(100 * KuLifeApplication.getInstance().getDensity()) + "h_1c_0i_1o_1x_0l_50q.jpg",
                        detail.thumbView, detail.displayOptions);
                detail.titleText.setText(detail.orderInfo.getGoodsName());
                detail.summaryText.setText(detail.orderInfo.getSummary());
                // Without a face value only the paid amount is shown; with one, the paid price and
                // the original price share one styled string.
                if (detail.orderInfo.getFaceValue() == null)
                    detail.priceText.setText("￥" + detail.orderInfo.getAmount());
                else {
                    String realPrice = detail.orderInfo.getAmount();
                    String originalPrice = detail.orderInfo.getFaceValue();
                    // Span offsets index into "￥" + real + " ￥" + original. For real "9.9" and
                    // original "20" the text is "￥9.9 ￥20", 8 chars long: the first span covers 0
                    // to 4 ("￥9.9"), and the others cover 5 to 8 ("￥20"), skipping the space at 4.
                    SpannableString spanRealPrice = new SpannableString("￥" + realPrice + " ￥" + originalPrice);
                    spanRealPrice.setSpan(new RelativeSizeSpan((float)1.0), 0, realPrice.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The original price range gets three spans over the same offsets: 0.8
                    // relative size, a strikethrough and the txt_gray color.
                    spanRealPrice.setSpan(new RelativeSizeSpan((float)0.8), realPrice.length() + 2,
                            realPrice.length() + originalPrice.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanRealPrice.setSpan(new StrikethroughSpan(), realPrice.length() + 2,
                            realPrice.length() + originalPrice.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanRealPrice.setSpan(new ForegroundColorSpan(detail.getResources().getColor(R.color.txt_gray)),
                            realPrice.length() + 2,
                            realPrice.length() + originalPrice.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    detail.priceText.setText(spanRealPrice);
                }
                detail.expireText.setText(detail.orderInfo.getGmtEnd());

                // The lower block repeats the goods name and summary, then adds the order code,
                // phone, creation time and the consumed, saved and paid amounts, each as returned.
                detail.subtitleText.setText(detail.orderInfo.getGoodsName());
                detail.detailText.setText(detail.orderInfo.getSummary());
                detail.orderNumText.setText(detail.orderInfo.getCode());
                detail.phoneText.setText(detail.orderInfo.getMobile());
                detail.timeText.setText(detail.orderInfo.getGmtCreate());
                detail.consumeText.setText(detail.orderInfo.getConsumeAmount());
                detail.totalText.setText(detail.orderInfo.getSaveAmount());
                detail.paidText.setText(detail.orderInfo.getPayAmount());
            } else if (json.getString("code").equals("-1")) {
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                        "user", "token", "");
                ToastUtils.showToast(json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) { parseResponse(response); }
}
