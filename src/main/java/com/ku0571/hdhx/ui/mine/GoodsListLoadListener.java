/*
 * Fills the goods detail screen's related-goods section from a goods-list reply. On ret 1 it
 * appends the parsed products to pictureUrls and hides the loading view. It then inflates one card
 * per product, sizing each thumbnail from imageWidth and the picRatio resource and tagging the
 * card with its index for GoodsItemClickListener2. A non-1 ret or any exception hides both the
 * loading and the section layouts.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class GoodsListLoadListener implements Listener<Object> {
    final PointGoodsDetail detail;

    GoodsListLoadListener(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Object response) {
        String s = (String)response;
        parseGoods(s);
    }


    public void parseGoods(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // On failure the server message is kept in cachedString and the section is hidden
            // before returning.
            if (object.getInt("ret") != 1) {
                detail.cachedString = object.getString("msg");
                detail.loadingLayout.setVisibility(View.GONE);
                detail.lookedLayout.setVisibility(View.GONE);
                return;
            }
            // addAll appends, and the loop below walks the whole list, so entries already in
            // pictureUrls are rendered again.
            this.detail.pictureUrls.addAll(Product.parseList(object));
            detail.loadingLayout.setVisibility(View.GONE);
            View goodsView;
            for(int i = 0; i < detail.pictureUrls.size(); ++i) {
                goodsView = View.inflate(detail, R.layout.interest_goodlist_item, null);
                ImageView thumb = (ImageView)goodsView.findViewById(R.id.interest_thumb);
                ImageView bookIcon = (ImageView)goodsView.findViewById(R.id.interest_book);
                // Thumbnail height keeps the picRatio aspect: with imageWidth 300 and a ratio of
                // 1.5, the height is (int)(300 / 1.5) = 200.
                thumb.setLayoutParams(new RelativeLayout.LayoutParams(detail.imageWidth, (int)(detail.imageWidth / Float.parseFloat(detail.getResources().getString(R.string.picRatio)))));
                TextView title = (TextView)goodsView.findViewById(R.id.interest_title);
                TextView discount = (TextView)goodsView.findViewById(R.id.interest_discount);
                TextView price = (TextView)goodsView.findViewById(R.id.interest_price);
                price.getPaint().setFlags(17);
                TextView distance = (TextView)goodsView.findViewById(R.id.interest_distance);
                Product product = (Product)detail.pictureUrls.get(i);
                if(product.isNeedBook()) {
                    bookIcon.setVisibility(View.GONE);
                } else {
                    bookIcon.setVisibility(View.VISIBLE);
                }

                // The default picture is used only when the app is offline and no-picture mode is
                // off. Every other case requests the image with imageWidth in the resize suffix.
                if(KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
                    thumb.setImageResource(R.drawable.default_goods_pic);
                } else {
                    ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + product.getLogoPath() + "@1e_" + detail.imageWidth + "w_1c_0i_1o_1x_0l_50q.jpg", thumb, detail.imageOptions);
                }

                title.setText(product.getName());
                // Only coupon type 4 writes the points price into the discount field; other types
                // leave it unset here.
                if(product.getCouponType() == 4) {
                    discount.setText(product.getPrice() + "积分");
                }

                distance.setText(product.getDistance());
                // This tag is the index into pictureUrls that GoodsItemClickListener2 reads back.
                goodsView.setTag(Integer.valueOf(i));
                goodsView.setOnClickListener(new GoodsItemClickListener2(this));
                // Items are laid out as a two-column grid of at most four
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(detail.imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The index decides the position: 0 top left, 1 top right, 2 below card 0 on the
                // left, and 3 below card 0 on the right. Cards past index 3 are built but never
                // added.
                if(i == 0) {
                    // Id 1 makes the first card the anchor that the second-row cards align below.
                    goodsView.setId(1);
                    detail.youhuiDetailRelative.addView(goodsView, params);
                } else if(i == 1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    detail.youhuiDetailRelative.addView(goodsView, params);
                } else if(i == 2) {
                    params.addRule(RelativeLayout.BELOW, 1);
                    // The density is cast to int before multiplying, so a density of 1.5 gives a
                    // margin of 1 * 10 = 10 pixels.
                    params.setMargins(0, (int)KuLifeApplication.getInstance().getDensity() * 10, 0, 0);
                    detail.youhuiDetailRelative.addView(goodsView, params);
                } else if(i == 3){
                    params.addRule(RelativeLayout.BELOW, 1);
                    params.setMargins(0, (int)KuLifeApplication.getInstance().getDensity() * 10, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    detail.youhuiDetailRelative.addView(goodsView, params);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            detail.loadingLayout.setVisibility(View.GONE);
            detail.lookedLayout.setVisibility(View.GONE);
        }

    }
}
