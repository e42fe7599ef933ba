/*
 * Fills the goods detail screen from the product detail reply. It drops the loading indicator,
 * parses the product, and attaches its image list and shop data. It then starts the comment and
 * shop list loads before filling in the prices, texts, picture and star row. The coupon type picks
 * the price label and is kept in extraCount. A reply with code 301 or 404 closes the screen, other
 * failure replies only hide the loading layout, and a thrown exception is printed and stops every
 * later step.
 */
package com.ku0571.hdhx.ui.discount;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.GeoUtils;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class YouhuiDetailResponseListener implements Response.Listener<String> {
    final YouhuiDetail detail;

    YouhuiDetailResponseListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    /**
     * 商品详情返回
     */
    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        // The loading view is detached from its parent and then nulled, so a second reply finds
        // nothing to remove.
        if (detail.loadingView != null) {
            ((ViewGroup) detail.loadingView.getParent()).removeView(detail.loadingView);
            detail.loadingView = null;
        }
        detail.loadingLayout.setVisibility(View.GONE);

        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ret") == 1) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                detail.goods = Product.parse(dataObj);

                // tagList is created on first use and then appended to; each image path goes to
                // tagList and its note to shopList at the same index, and the two lists become the
                // product's items and related items.
                if (detail.tagList == null) {
                    detail.tagList = new ArrayList<String>();
                }
                // The image list is skipped when it is missing, null or an empty string, because
                // getJSONArray throws on a value that is not an array.
                if (!dataObj.isNull("image_list") && !"".equals(dataObj.getString("image_list"))) {
                    JSONArray jsonArray = dataObj.getJSONArray("image_list");
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject tagObj = jsonArray.getJSONObject(i);
                        detail.tagList.add(tagObj.getString("path"));
                        detail.shopList.add(tagObj.getString("note"));
                    }
                    detail.goods.setItems(detail.tagList);
                    detail.goods.setRelatedItems(detail.shopList);
                }

                // Shop fields are mapped onto product slots: address to extra text, phone to
                // subtitle, name to tagline, plus distance.
                if (!dataObj.isNull("shop") && !"".equals(dataObj.getString("shop"))) {
                    JSONObject shopObj = dataObj.getJSONObject("shop");
                    detail.goods.setExtraText(shopObj.getString("address"));
                    detail.goods.setSubtitle(shopObj.getString("phone"));
                    detail.goods.setTagline(shopObj.getString("name"));
                    detail.goods.setDistance(shopObj.getString("distance"));
                    // A coordinate is set only when its string is non-empty; otherwise the product
                    // keeps its earlier value.
                    if (!"".equals(shopObj.getString("longitude"))) {
                        detail.goods.setLongitude(shopObj.getDouble("longitude"));
                    }
                    if (!"".equals(shopObj.getString("latitude"))) {
                        detail.goods.setLatitude(shopObj.getDouble("latitude"));
                    }
                    // shopDistance compares the shop position with the user's stored position,
                    // read from the user preferences under the keys longitute and latitude; if
                    // either stored value does not parse as a number, parseDouble throws and the
                    // outer catch skips all later rendering.
                    detail.shopDistance = GeoUtils.distance(detail.goods.getLongitude(), detail.goods.getLatitude(),
                            Double.parseDouble(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute")),
                            Double.parseDouble(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude")));
                }

                // The comment load, and the shop list load once a product exists, start here,
                // before the page body is filled in.
                detail.loadComments();

                if (detail.goods != null) {
                    detail.loadShopList();
                }
                // A product that needs booking hides bookView; one that does not shows it.
                if (detail.goods.isNeedBook()) {
                    detail.bookView.setVisibility(View.GONE);
                } else {
                    detail.bookView.setVisibility(View.VISIBLE);
                }

                // In offline mode with pictures allowed, the bundled default image is shown
                // instead of a download.
                if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
                    detail.picView.setImageResource(R.drawable.default_goods_pic);
                } else {
                    if (UriRouter.isHttpUrl(detail.goods.getLogoPath())) {
                        ImageLoader.getInstance().displayImage(detail.goods.getLogoPath(), detail.picView, detail.bigImageOptions);
                    } else {
                        // A relative logo path is joined to imageBaseUrl with a resize suffix that
                        // carries the current screen width.
                        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + detail.goods.getLogoPath() + "@1e_"
                                + KuLifeApplication.getInstance().getScreenWidth() + "w_1c_0i_1o_1x_0l_50q.jpg", detail.picView, detail.bigImageOptions);
                    }
                }

                // extraCount keeps the coupon type: 1 shows the discount followed by 折, 2 shows 满,
                // price, 减, discount, and 3 shows both prices; any other type leaves both labels
                // unchanged.
                detail.extraCount = detail.goods.getCouponType();
                if (detail.extraCount == 1) {
                    detail.bottomDiscountPrice.setText(detail.goods.getDiscount() + "折");
                    detail.topDiscountPrice.setText(detail.goods.getDiscount() + "折");
                } else if (detail.extraCount == 2) {
                    detail.bottomDiscountPrice.setText("满" + detail.goods.getPrice() + "减" + detail.goods.getDiscount());
                    detail.topDiscountPrice.setText("满" + detail.goods.getPrice() + "减" + detail.goods.getDiscount());
                } else if (detail.extraCount == 3) {
                    String lp = detail.goods.getPrice();
                    String rp = detail.goods.getDiscount();
                    // For price 88 and discount 128 the text is ￥88 ￥128, eight characters. Span 0
                    // to 3 covers ￥88 at full size, and span 4 to 8 covers ￥128, drawn at 0.8
                    // size, struck through and grey.
                    SpannableString spannableString = new SpannableString("￥" + lp + " ￥" + rp);
                    spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, lp.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), lp.length() + 2, lp.length() + 3 + rp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StrikethroughSpan(), lp.length() + 2, lp.length() + 3 + rp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(detail.getResources().getColor(R.color.txt_gray)), lp.length() + 2, lp.length() + 3 + rp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    detail.bottomDiscountPrice.setText(spannableString);
                    detail.topDiscountPrice.setText(spannableString);
                }
                detail.titleText.setText(detail.goods.getName());
                detail.scoreText.setText(String.valueOf(detail.goods.getScore()));
                detail.descriptionText.setText("   " + detail.goods.getSummary());
                detail.soldNumText.setText("已使用" + detail.goods.getSaleNum());

                try {
                    // The validity range takes the first ten characters of the start and end
                    // times, turns dashes into dots and joins the two with a dash; its own try
                    // keeps a short or null time from stopping the rest.
                    detail.expireText.setText("有效期" + detail.goods.getGmtStart().substring(0, 10).replaceAll("-", ".") + "-" + detail.goods.getGmtEnd().substring(0, 10).replaceAll("-", "."));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                detail.distanceText.setText(detail.goods.getDistance());
                // An empty phone string greys the phone text, and firstPhoneNumber then picks what
                // is shown.
                if ("".equals(detail.goods.getSubtitle())) {
                    detail.phoneText.setTextColor(detail.getResources().getColor(R.color.txt_gray3));
                }
                detail.phoneText.setText(PhoneDialogs.firstPhoneNumber(detail.goods.getSubtitle()));
                detail.addressText.setText(detail.goods.getExtraText());
                detail.title2Text.setText(detail.goods.getTagline());
                // The notice is HTML, loaded as UTF-8 with no base URL.
                detail.noticeWebView.loadDataWithBaseURL(null, detail.goods.getNotice(), "text/html", "utf-8", null);

                // draw star ui
                int fullNum = (int) detail.goods.getScore();
                // This uses the same star scheme as the comment rows: a score of 2.0 gives two
                // full and three empty stars, while 4.3 gives four full stars, one partial star
                // filled by about 0.3, and no empty ones.
                for (int i = 0; i < fullNum; i++) {
                    ImageView starView = new ImageView(detail);
                    starView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    starView.setImageResource(R.drawable.full_star);
                    detail.starLayout.addView(starView);
                }

                int emptyNum;
                if (detail.goods.getScore() - fullNum != 0) {
                    detail.starLayout.addView(ImageViewBuilder.buildImageLayout(detail, R.drawable.empty_star, R.drawable.full_star, detail.goods.getScore() - fullNum));
                    emptyNum = 5 - 1 - fullNum;
                } else {
                    emptyNum = 5 - fullNum;
                }
                for (int i = 0; i < emptyNum; i++) {
                    ImageView starView = new ImageView(detail);
                    starView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    starView.setImageResource(R.drawable.empty_star);
                    detail.starLayout.addView(starView);
                }

                detail.loadingLayout.setVisibility(View.GONE);
            } else {
                detail.title = jsonObject.getString("msg");
                // Codes 301 and 404 show the removed-from-sale toast, call returnResult and then
                // finish the screen.
                if (jsonObject.getInt("code") == 301 || jsonObject.getInt("code") == 404) {
                    ToastUtils.showToast("商品已下架");
                    detail.returnResult();
                    detail.finish();
                } else {
                    detail.loadingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
