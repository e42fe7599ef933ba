/*
 * Handles the goods-list reply for a discount detail screen. On "ret" 1 it appends the parsed
 * products to detail.imageList and inflates a card for each entry. It places up to four cards in a
 * two-column grid inside youhuiDetailLayout, then shows alreadyLookedLayout. Each card carries its
 * index as a tag, which GoodsItemClickListener2 reads on click. On any other "ret" or a parse
 * error, the "msg" text goes to title and loadingLayout is hidden.
 */
package com.ku0571.hdhx.ui.discount;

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

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * This class is a Volley listener
 * It loads and shows goods list of the current discount
 */
class YouhuiGoodsListener implements Response.Listener<String> {
	
	final YouhuiDetail detail;
	
	YouhuiGoodsListener(YouhuiDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(String response) {
		showGoods(response);
	}
	
	public void showGoods(String response) {
		try {
			JSONObject jObject = new JSONObject(response);
			
			if(jObject.getInt("ret") == 1) {
                // addAll appends rather than replaces, and the loop walks the whole list, so any
                // entries already present are inflated again too.
                detail.imageList.addAll(Product.parseList(jObject));
				for(int i = 0; i < detail.imageList.size(); i++) {
					View view = View.inflate(detail, R.layout.interest_goodlist_item, null);
					ImageView noImageView = (ImageView)view.findViewById(R.id.interest_thumb);
					ImageView need_book = (ImageView)view.findViewById(R.id.interest_book);
					// Thumbnail height is itemWidth divided by the picRatio string resource. For
					// example, itemWidth 300 and picRatio "1.5" give 200 px. An unparsable ratio
					// throws and aborts the whole listing.
					noImageView.setLayoutParams(new RelativeLayout.LayoutParams(detail.itemWidth, (int)(detail.itemWidth/Float.parseFloat(detail.getResources().getString(R.string.picRatio)))));
					TextView titleView = (TextView)view.findViewById(R.id.interest_title);
					TextView discountView = (TextView)view.findViewById(R.id.interest_discount);
					TextView priceView = (TextView)view.findViewById(R.id.interest_price);
					priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					
					TextView distanceView = (TextView)view.findViewById(R.id.interest_distance);

                    Product goods = detail.imageList.get(i);
					
					// The booking badge is hidden when isNeedBook() is true and shown otherwise.
					if(goods.isNeedBook()) {
						need_book.setVisibility(View.GONE);
					} else {
						need_book.setVisibility(View.VISIBLE);
					}
					
					// Offline while not in no-picture mode uses the bundled default thumbnail and
					// skips loading.
					if(KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
						noImageView.setImageResource(R.drawable.default_thumb);
					} else {
						// Full http URLs load as given. Relative paths get imageBaseUrl in front
						// and a size suffix that embeds itemWidth.
						if(UriRouter.isHttpUrl(goods.getLogoPath())) {
							ImageLoader.getInstance().displayImage(goods.getLogoPath(), noImageView, detail.thumbImageOptions);
						} else {
							ImageLoader.getInstance().displayImage(
									ApiUrls.imageBaseUrl+goods.getLogoPath()+"@1e_"+detail.itemWidth+"w_1c_0i_1o_1x_0l_50q.jpg",
									noImageView, detail.thumbImageOptions);
						}
					}
					
					titleView.setText(goods.getName());
					int discountMode = goods.getCouponType();
					// Coupon types 1, 2 and 3 get their own label. Any other type leaves
					// discountView as inflated.
					if(discountMode == 1) {
						discountView.setText(goods.getDiscount()+"折");
					} else if(discountMode == 2) {
						discountView.setText("满"+goods.getPrice()+"减"+goods.getDiscount());
					} else if (discountMode == 3) {
						String priceText = goods.getPrice();
						String discountText = goods.getDiscount();

						// The text is "￥" + price + "￥" + discount. The shrink, strike and gray
						// spans start at the second "￥" and run to the end. For example, price
						// "20" and discount "15" give "￥20￥15", and the spans cover indices 3 to
						// 6, "￥15".
						SpannableString priceSpan = new SpannableString("￥" + priceText + "￥" + discountText);
						priceSpan.setSpan(new RelativeSizeSpan(1),0, priceText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						priceSpan.setSpan(new RelativeSizeSpan(0.8f) ,priceText.length() + 1, priceText.length() + 2 +discountText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						priceSpan.setSpan(new StrikethroughSpan(), priceText.length() + 1, priceText.length() + 2 +discountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						priceSpan.setSpan(new ForegroundColorSpan(detail.getResources().getColor(R.color.txt_gray)), priceText.length() + 1, priceText.length() + 2 +discountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						discountView.setText((priceSpan));
					}

					distanceView.setText(goods.getDistance());
					
					// GoodsItemClickListener2 reads this tag as the index into imageList.
					view.setTag(i);
					
					view.setOnClickListener(new GoodsItemClickListener2(this));
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(detail.itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Only indices 0–3 are added to the layout. Later entries are inflated but
					// never attached. Card 0 gets id 1 so cards 2 and 3 can sit BELOW it, and
					// cards 1 and 3 align right. The top margin casts density to int before
					// multiplying: density 1.5 gives 10 px, not 15.
					switch(i) {
					case 0: 
						view.setId(1);
						detail.youhuiDetailLayout.addView(view, params);
						break;
					case 1: 
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						detail.youhuiDetailLayout.addView(view, params);
						break;
					case 2: 
						params.addRule(RelativeLayout.BELOW, 1);
						params.setMargins(0, 10 * (int) KuLifeApplication.getInstance().getDensity(), 0, 0);
						detail.youhuiDetailLayout.addView(view, params);
						break;
					case 3: 
						params.addRule(RelativeLayout.BELOW, 1);
						params.setMargins(0, 10 * (int) KuLifeApplication.getInstance().getDensity(), 0, 0);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						detail.youhuiDetailLayout.addView(view, params);
						break;
					}
				}
				
				// Returning here leaves loadingLayout untouched. The final line runs only for a
				// non-1 "ret" or a thrown exception.
				detail.alreadyLookedLayout.setVisibility(View.VISIBLE);
				return;
			} else {
				detail.title = jObject.getString("msg");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		detail.loadingLayout.setVisibility(View.GONE);
	}
}
