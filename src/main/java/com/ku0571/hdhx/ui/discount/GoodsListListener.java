/*
 * Builds the related-goods grid on the detail screen from a JSON product-list reply. Parsed
 * products are appended to the screen's itemList and a tile is inflated for each, but only tiles
 * at indices 0 to 3 are placed into a two-column RelativeLayout. Each tile carries its index as a
 * tag, which GoodsItemClickListener uses to look the product up in the same itemList, so that list
 * must keep its order while the tiles are shown.
 */
package com.ku0571.hdhx.ui.discount;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class GoodsListListener implements Listener<String> {
    final VendorYouhuiDetail detail;

    GoodsListListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getInt("ret") == 1) {
                    // addAll appends, and the loop below walks the whole list, so items left from
                    // an earlier reply are inflated again along with the new ones.
                    detail.itemList.addAll(Product.parseList(object));
                    detail.loadingLayout.setVisibility(View.GONE);
                    for (int i = 0; i < detail.itemList.size(); i++) {
                        View view = View.inflate(detail,
                                R.layout.interest_goodlist_item, null);
                        ImageView thumb = (ImageView) view
                                .findViewById(R.id.interest_thumb);
                        ImageView ifbook = (ImageView) view
                                .findViewById(R.id.interest_book);
                        // Thumbnail height is itemWidth divided by the picRatio string resource,
                        // so itemWidth 300 with a ratio of 1.5 gives 300 by 200. A non-numeric
                        // resource throws, and the catch hides the loading layout.
                        thumb.setLayoutParams(new RelativeLayout.LayoutParams(
                                detail.itemWidth,
                                (int) (detail.itemWidth / Float
                                        .parseFloat(detail.getResources()
                                                .getString(R.string.picRatio)))));
                        TextView title = (TextView) view
                                .findViewById(R.id.interest_title);
                        TextView discountPrice = (TextView) view
                                .findViewById(R.id.interest_discount);
                        TextView priceText = (TextView) view
                                .findViewById(R.id.interest_price);
                        // The original-price view is struck through by paint flag, with
                        // anti-aliasing kept on.
                        priceText.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        TextView distance = (TextView) view
                                .findViewById(R.id.interest_distance);
                        final Product item;
                        item = detail.itemList.get(i);
                        // Needing a booking hides the book icon; the icon shows only for items
                        // that don't need one.
                        if (item.isNeedBook()) {
                            ifbook.setVisibility(View.GONE);
                        } else {
                            ifbook.setVisibility(View.VISIBLE);
                        }
                        // Offline mode with pictures not disabled shows a bundled placeholder;
                        // otherwise the thumbnail is loaded.
                        if (KuLifeApplication.getInstance().isOffline()
                                && !KuLifeApplication.getInstance()
                                .isNoPicture()) {
                            thumb.setImageResource(R.drawable.default_thumb);
                        } else {
                            // Absolute http URLs load as they are; relative paths are joined to
                            // imageBaseUrl with a fixed suffix carrying itemWidth.
                            if (UriRouter.isHttpUrl(item.getLogoPath())) {
                                ImageLoader.getInstance().displayImage(
                                        item.getLogoPath(), thumb,
                                        detail.thumbImageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        ApiUrls.imageBaseUrl
                                                + item.getLogoPath()
                                                + "@1e_" + detail.itemWidth
                                                + "w_1c_0i_1o_1x_0l_50q.jpg",
                                        thumb, detail.thumbImageOptions);
                            }
                        }
                        title.setText(item.getName());

                        // Coupon type picks the price label. Type 1 appends 折 to the discount,
                        // type 2 shows 满 price 减 discount (price 100 and discount 20 give
                        // 满100减20), and type 3 shows two prices; other types leave the label
                        // unchanged.
                        int type = item.getCouponType();
                        if (type == 1) {
                            discountPrice.setText(item.getDiscount() + "折");
                        } else if (type == 2) {
                            discountPrice.setText("满" + item.getPrice()
                                    + "减" + item.getDiscount());
                        } else if (type == 3) {
                            String finalPrice = item.getPrice();
                            String originPrice = item.getDiscount();
                            // 价格文字样式
                            String discountPriceStr = "￥" + finalPrice + "￥"
                                    + originPrice;

                            // This text has no space between the prices. finalPrice "59" and
                            // originPrice "99" give "￥59￥99", and the 0.8 size, strikethrough and
                            // gray spans cover [3, 6), the second ￥ and 99. The 1f span over [0,
                            // 2) leaves the size unchanged.
                            SpannableString spanString = new SpannableString(
                                    discountPriceStr);
                            RelativeSizeSpan span1 = new RelativeSizeSpan(
                                    1f);
                            spanString.setSpan(span1, 0, finalPrice.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            RelativeSizeSpan span2 = new RelativeSizeSpan(
                                    0.8f);
                            spanString
                                    .setSpan(span2, finalPrice.length() + 1,
                                            finalPrice.length()
                                                    + originPrice.length()
                                                    + 2,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            StrikethroughSpan strikethrough = new StrikethroughSpan();
                            spanString.setSpan(strikethrough,
                                    finalPrice.length() + 1, finalPrice.length()
                                            + originPrice.length() + 2,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan gray = new ForegroundColorSpan(
                                    detail.getResources().getColor(R.color.txt_gray));

                            spanString.setSpan(gray,
                                    finalPrice.length() + 1, finalPrice.length()
                                            + originPrice.length() + 2,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            discountPrice.setText(spanString);
                        }
                        distance.setText(item.getDistance());
                        // The tag is the index into itemList that GoodsItemClickListener reads
                        // back on tap.
                        view.setTag(i);
                        view.setOnClickListener(new GoodsItemClickListener(
                                GoodsListListener.this));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                detail.itemWidth,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Tile 0 gets id 1 so that tiles 2 and 3 can sit below it, and tiles 1 and
                        // 3 align right, giving a 2 by 2 grid. Tiles from index 4 on are inflated
                        // but never added.
                        if (i == 0) {
                            view.setId(1);
                            detail.relativeLayout.addView(view, params);
                        } else if (i == 1) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            detail.relativeLayout.addView(view, params);
                        } else if (i == 2) {
                            params.addRule(RelativeLayout.BELOW, 1);
                            // The density is cast to int before multiplying, so 1.5 gives a
                            // 10-pixel top margin and 3.0 gives 30.
                            params.setMargins(
                                    0,
                                    (int) KuLifeApplication.getInstance()
                                            .getDensity() * 10, 0, 0);
                            detail.relativeLayout.addView(view, params);
                        } else if (i == 3) {
                            params.addRule(RelativeLayout.BELOW, 1);
                            params.setMargins(
                                    0,
                                    (int) KuLifeApplication.getInstance()
                                            .getDensity() * 10, 0, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            detail.relativeLayout.addView(view, params);
                        }
                    }

                    // Shown only after a successful reply; the error and catch paths leave it
                    // untouched.
                    detail.lookedView.setVisibility(View.VISIBLE);

                } else {
                    // An error reply stores msg and hides the loading layout without touching the
                    // grid.
                    detail.title = object.getString("msg");
                    detail.loadingLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure midway leaves already-added tiles in place and lookedView unchanged.
                detail.loadingLayout.setVisibility(View.GONE);
            }
    }
}
