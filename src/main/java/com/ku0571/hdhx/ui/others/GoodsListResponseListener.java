/*
 * Builds the goods cards on the DoneExchange screen from a product list response. On ret 1 the
 * parsed products are appended to exchange.couponList. A card is then inflated for each entry,
 * filled with image, name, price and distance, tagged with its index and wired to
 * GoodsItemClickListener. Cards are placed in rootLayout as a two-column grid through
 * RelativeLayout rules. A non-success ret or any exception hides alreadyLookedLayout instead.
 */
package com.ku0571.hdhx.ui.others;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class GoodsListResponseListener implements Response.Listener<String> {
    final DoneExchange exchange;

    GoodsListResponseListener(DoneExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                exchange.couponList.addAll(Product.parseList(jsonObject));
                // The loop walks the whole couponList, which includes entries from any earlier
                // response, because addAll appends rather than replaces.
                for (int i = 0; i < exchange.couponList.size(); i++) {
                    View convertView = View.inflate(exchange, R.layout.interest_goodlist_item, null);
                    ImageView thumb = (ImageView) convertView.findViewById(R.id.interest_thumb);
                    ImageView bookImage = (ImageView) convertView.findViewById(R.id.interest_book);
                    // Thumb height comes from the picRatio string resource: with imageWidth 300
                    // and picRatio 1.5, the thumb is 300 by 200 pixels.
                    thumb.setLayoutParams(new RelativeLayout.LayoutParams(exchange.imageWidth, (int) (exchange.imageWidth / Float.parseFloat(exchange.getResources().getString(
                            R.string.picRatio)))));
                    TextView title = (TextView) convertView.findViewById(R.id.interest_title);
                    TextView discount = (TextView) convertView.findViewById(R.id.interest_discount);
                    TextView price = (TextView) convertView.findViewById(R.id.interest_price);
                    price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 为TextView设置带删除线的效果
                    TextView distance = (TextView) convertView.findViewById(R.id.interest_distance);
                    Product product = (Product) exchange.couponList.get(i);
                    // The book marker shows only for products whose isNeedBook is false.
                    if (product.isNeedBook()) {
                        bookImage.setVisibility(View.GONE);
                    } else {
                        bookImage.setVisibility(View.VISIBLE);
                    }
                    // The bundled placeholder is used only when the app is offline and isNoPicture
                    // is false. In every other case the logo is loaded from imageBaseUrl with a
                    // size suffix that carries imageWidth.
                    if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
                        thumb.setImageResource(R.drawable.default_goods_pic);
                    } else {
                        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + product.getLogoPath() + "@1e_" + exchange.imageWidth + "w_1c_0i_1o_1x_0l_50q.jpg", thumb, exchange.imageOptions);
                    }
                    title.setText(product.getName());
                    // discount is filled only for couponType 4; other cards keep whatever text the
                    // layout gives that view.
                    if (product.getCouponType() == 4) {
                        discount.setText(product.getPrice() + "分");
                    }
                    distance.setText(product.getDistance());
                    // The tag is the index that GoodsItemClickListener reads back to find the
                    // product.
                    convertView.setTag(i);
                    convertView.setOnClickListener(new GoodsItemClickListener(this));
                    RelativeLayout.LayoutParams itemLayoutparams = new RelativeLayout.LayoutParams(exchange.imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Positions 0 to 3 form a two-by-two grid. Card 0 gets id 1 so that cards 2
                    // and 3 can sit BELOW it, and cards 1 and 3 align to the right edge. The lower
                    // row gets a top margin of density cast to int, times 10, so density 2.75
                    // gives 20 px. Cards from index 4 on are built but not added.
                    if (i == 0) {
                        convertView.setId(1);
                        exchange.rootLayout.addView(convertView, itemLayoutparams);
                    } else if (i == 1) {
                        itemLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        exchange.rootLayout.addView(convertView, itemLayoutparams);
                    } else if (i == 2) {
                        itemLayoutparams.addRule(RelativeLayout.BELOW, 1);
                        itemLayoutparams.setMargins(0, (int) KuLifeApplication.getInstance().getDensity() * 10, 0, 0);
                        exchange.rootLayout.addView(convertView, itemLayoutparams);
                    } else if (i == 3) {
                        itemLayoutparams.addRule(RelativeLayout.BELOW, 1);
                        itemLayoutparams.setMargins(0, (int) KuLifeApplication.getInstance().getDensity() * 10, 0, 0);
                        itemLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        exchange.rootLayout.addView(convertView, itemLayoutparams);
                    }
                }
            } else {
                exchange.alreadyLookedLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.alreadyLookedLayout.setVisibility(View.GONE);
        }
    }
}
