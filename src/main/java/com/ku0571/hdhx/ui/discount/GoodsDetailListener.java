/*
 * Fills the VendorYouhuiDetail screen from a product-detail JSON reply. It removes the loading
 * indicator first and parses the product with Product.parse. It then copies image pairs and shop
 * data into the product, starts loadComments and loadRelatedDeals, writes prices, texts, the
 * notice and stars into the screen's views, and wires the buy buttons. All state lives in fields
 * of the shared detail object. An exception at any step skips every later step, leaving only a
 * printed stack trace.
 */
package com.ku0571.hdhx.ui.discount;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.GeoUtils;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class GoodsDetailListener implements Listener<String> {
    final VendorYouhuiDetail detail;

    GoodsDetailListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResponse(String response) {

        // Removal runs once, because loadingView is nulled afterwards and a second reply skips
        // this block. The parent is cast to ViewGroup.
        if (detail.loadingView != null) {
            ((ViewGroup) detail.loadingView.getParent())
                    .removeView(detail.loadingView);
            detail.loadingView = null;
        }
        // Done before parsing, so the loading layout is hidden even when the reply fails to parse.
        detail.loadingLayout.setVisibility(View.GONE);

        JSONObject object;
        try {
            object = new JSONObject(response);
            if (object.getInt("ret") == 1) {
                JSONObject dataObject = object.getJSONObject("data");
                detail.goods = Product.parse(dataObject);

                // photoList is created on first use only; tagList is used as it is already set on
                // the screen.
                if (detail.photoList == null) {
                    detail.photoList = new ArrayList<String>();
                }

                // image_list is read as an array only when it is neither JSON null nor an empty
                // string; any other non-array value throws.
                if (!dataObject.isNull("image_list")
                        && !"".equals(dataObject
                        .getString("image_list"))) {

                    JSONArray imageArray = dataObject
                            .getJSONArray("image_list");
                    int imageLength = imageArray.length();
                    // Each entry adds its path to photoList and its note to tagList at the same
                    // index, so the two lists stay paired. Entries are appended to any photos
                    // already held.
                    for (int k = 0; k < imageLength; k++) {
                        JSONObject detailObject = imageArray
                                .getJSONObject(k);
                        detail.photoList.add(detailObject
                                .getString("path"));
                        detail.tagList.add(detailObject.getString("note"));
                    }

                    detail.goods.setItems(detail.photoList);
                    detail.goods.setRelatedItems(detail.tagList);
                }

                // The shop block supplies address, phone, name and distance. These go into the
                // product's extraText, subtitle, tagline and distance fields, which the text views
                // read further down.
                if (!dataObject.isNull("shop")
                        && !"".equals(dataObject.getString("shop"))) {

                    JSONObject shopObject = dataObject
                            .getJSONObject("shop");
                    detail.goods.setExtraText(shopObject
                            .getString("address"));

                    detail.goods.setSubtitle(shopObject.getString("phone"));
                    detail.goods.setTagline(shopObject.getString("name"));

                    detail.goods.setDistance(shopObject
                            .getString("distance"));
                    // Each coordinate is set only when its string is non-empty; otherwise the
                    // product keeps whatever Product.parse left.
                    if (!"".equals(shopObject.getString("longitude"))) {
                        detail.goods.setLongitude(
                                shopObject
                                        .getDouble("longitude"));
                    }
                    if (!"".equals(shopObject.getString("latitude"))) {
                        detail.goods.setLatitude(
                                shopObject.getDouble("latitude"));
                    }

                    // Measures distance from the user's position stored under the "user"
                    // preferences, keys longitute and latitude. A value that does not parse as a
                    // double throws and skips every later step.
                    detail.distance = GeoUtils.distance(detail.goods
                                    .getLongitude(),
                            detail.goods.getLatitude(),
                            Double.parseDouble(PreferenceUtils
                                    .getPreference(
                                            KuLifeApplication
                                                    .getInstance(),
                                            "user", "longitute")),
                            Double.parseDouble(PreferenceUtils
                                    .getPreference(
                                            KuLifeApplication
                                                    .getInstance(),
                                            "user", "latitude")));
                }
                // Both follow-up loads start here, on the success branch only, before any product
                // text is written to the views.
                detail.loadComments();
                if (detail.goods != null) {
                    detail.loadRelatedDeals();
                }
                // The book icon is the inverse of isNeedBook: it shows only when no booking is
                // needed.
                if (detail.goods.isNeedBook()) {
                    detail.bookIcon.setVisibility(View.GONE);
                } else {
                    detail.bookIcon.setVisibility(View.VISIBLE);
                }

                // Offline mode with pictures not disabled shows a bundled default. Otherwise
                // absolute http logos load directly, and relative ones are joined to imageBaseUrl
                // with a fixed suffix carrying the screen width.
                if (KuLifeApplication.getInstance().isOffline()
                        && !KuLifeApplication.getInstance().isNoPicture()) {
                    detail.picImage
                            .setImageResource(R.drawable.default_goods_pic);
                } else {
                    if (UriRouter.isHttpUrl(detail.goods
                            .getLogoPath())) {
                        ImageLoader.getInstance().displayImage(
                                detail.goods.getLogoPath(),
                                detail.picImage, detail.goodsImageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                ApiUrls.imageBaseUrl
                                        + detail.goods
                                        .getLogoPath()
                                        + "@1e_"
                                        + KuLifeApplication
                                        .getInstance()
                                        .getScreenWidth()
                                        + "w_1c_0i_1o_1x_0l_50q.jpg",
                                detail.picImage, detail.goodsImageOptions);
                    }
                }
                // pageIndex doubles as the coupon type. Type 1 shows the discount plus 折, type 2
                // shows 满 price 减 discount, and type 3 shows the current price beside the
                // struck-through original; any other value leaves both labels as they were.
                detail.pageIndex = detail.goods.getCouponType();
                if (detail.pageIndex == 1) {
                    detail.discountPriceText.setText(detail.goods
                            .getDiscount() + "折");
                    detail.topDiscountPriceText.setText(detail.goods
                                    .getDiscount() + "折"
                    );
                } else if (detail.pageIndex == 2) {
                    // For example, price 100 and discount 20 give 满100减20 on both labels.
                    detail.discountPriceText.setText("满" + detail.goods
                            .getPrice()
                            + "减" + detail.goods
                            .getDiscount());
                    detail.topDiscountPriceText.setText("满" + detail.goods
                            .getPrice()
                            + "减" + detail.goods
                            .getDiscount());
                } else if (detail.pageIndex == 3) {
                    // For type 3, getPrice is the current price and getDiscount is the original
                    // one.
                    String finalPrice = detail.goods.getPrice();
                    String originPrice = detail.goods.getDiscount();

                    String discountPriceStr = "￥" + finalPrice + " ￥"
                            + originPrice;

                    SpannableString spanString = new SpannableString(
                            discountPriceStr);
                    RelativeSizeSpan span1 = new RelativeSizeSpan(
                            1f);
                    // The text is ￥, the final price, a space, ￥, then the original price. With
                    // "59" and "99" it reads "￥59 ￥99": span1 covers [0, 3), while the 0.8 size,
                    // strikethrough and gray spans cover [4, 7), skipping the space at index 3.
                    spanString.setSpan(span1, 0, finalPrice.length() + 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan span2 = new RelativeSizeSpan(
                            0.8f);
                    spanString
                            .setSpan(span2, finalPrice.length() + 2,
                                    finalPrice.length()
                                            + originPrice.length() + 3,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    StrikethroughSpan strikethrough = new StrikethroughSpan();
                    spanString.setSpan(strikethrough,
                            finalPrice.length() + 2, finalPrice.length()
                                    + originPrice.length() + 3,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan gray = new ForegroundColorSpan(
                            detail.getResources().getColor(R.color.txt_gray));

                    spanString.setSpan(gray,
                            finalPrice.length() + 2, finalPrice.length()
                                    + originPrice.length() + 3,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    detail.discountPriceText.setText(spanString);
                    detail.topDiscountPriceText.setText(spanString);
                }
                detail.titleText.setText(detail.goods.getName());
                detail.scoreText.setText(String
                        .valueOf(detail.goods.getScore()));
                detail.descriptionText.setText("   "
                        + detail.goods.getSummary());
                detail.soldNumText.setText("已使用"
                        + detail.goods.getSaleNum());
                // The validity range takes the first 10 characters of gmtStart and gmtEnd and
                // turns dashes into dots. A shorter or null value throws here but is caught
                // locally, so only this label is skipped.
                try {
                    detail.expireTimeText.setText("有效期"
                            + detail.goods
                            .getGmtStart()
                            .substring(0, 10)
                            .replaceAll("-", ".")
                            + "-"
                            + detail.goods.getGmtEnd()
                            .substring(0, 10)
                            .replaceAll("-", "."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detail.distanceText.setText(detail.goods.getDistance());
                // An empty subtitle (the shop phone) grays the phone text; the label still gets
                // firstPhoneNumber of that value.
                if ("".equals(detail.goods.getSubtitle())) {
                    detail.phoneText.setTextColor(detail.getResources()
                            .getColor(R.color.txt_gray3));
                }
                detail.phoneText
                        .setText(PhoneDialogs.firstPhoneNumber(detail.goods
                                .getSubtitle()));
                detail.addressText.setText(detail.goods.getExtraText());
                detail.titleText2.setText(detail.goods.getTagline());
                // An empty notice hides both its header and its web view; otherwise the HTML is
                // loaded as UTF-8 with a null base URL.
                if ("".equals(detail.goods.getNotice())) {
                    detail.noticeText.setVisibility(View.GONE);
                    detail.noticeWebView.setVisibility(View.GONE);
                } else {
                    detail.noticeWebView.loadDataWithBaseURL(null,
                            detail.goods.getNotice(), "text/html",
                            "utf-8", null);
                }

                // 添加星星
                int starNum = (int) detail.goods.getScore();
                // Full stars for the integer part of the score, so 3.5 gives three full stars.
                for (int i = 0; i < starNum; i++) {
                    ImageView imageView = new ImageView(detail);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams2);
                    imageView.setImageResource(R.drawable.full_star);
                    detail.starLayout.addView(imageView);
                }

                int starNum2 = 0;
                // A fractional remainder adds one partial star from ImageViewBuilder plus 4 - full
                // empty stars; a whole score adds 5 - full. So 3.5 yields 3 full, 1 partial and 1
                // empty, and 4.0 yields 4 full and 1 empty. Stars are appended to starLayout
                // without clearing it first.
                if (detail.goods.getScore() - starNum != 0) {
                    detail.starLayout
                            .addView(ImageViewBuilder.buildImageLayout(
                                    detail,
                                    R.drawable.empty_star,
                                    R.drawable.full_star,
                                    detail.goods.getScore()
                                            - starNum));
                    starNum2 = 4 - starNum;
                } else {
                    starNum2 = 5 - starNum;
                }
                for (int k = 0; k < starNum2; k++) {
                    ImageView imageView2 = new ImageView(detail);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView2.setLayoutParams(layoutParams3);
                    imageView2.setImageResource(R.drawable.empty_star);
                    detail.starLayout.addView(imageView2);
                }
            } else {
                // An error reply stores msg on the screen. Code 301 or 404 shows a toast and
                // closes the screen through finishWithResult and then finish; other codes only
                // hide the loading layout. A reply without code throws here.
                detail.title = object.getString("msg");
                if (object.getInt("code") == 301
                        || object.getInt("code") == 404) {
                    ToastUtils.showToast("商品已下架");
                    detail.finishWithResult();
                    detail.finish();
                } else {
                    detail.loadingLayout.setVisibility(View.GONE);
                }
            }
            // Runs after both branches and reads detail.goods. A null targetUrl hides both buy
            // buttons; otherwise both route clicks to the screen and show the source name in their
            // text. If goods was never set, this throws into the catch below.
            if (detail.goods.getTargetUrl() == null) {
                detail.buyNowText.setVisibility(View.GONE);
                detail.topBuyNowText.setVisibility(View.GONE);
            } else {
                detail.buyNowText.setOnClickListener(detail);
                detail.topBuyNowText.setOnClickListener(detail);
                detail.buyNowText.setText("去" + detail.goods.getSourceName() + "购买");
                detail.topBuyNowText.setText("去" + detail.goods.getSourceName() + "购买");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
