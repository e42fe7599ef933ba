/*
 * Volley success callback that parses the shop's coupon list and fills
 * ShopDetail.localCouponLayout. When ret is 1 the parsed products replace cachedItems, and rows
 * are added depending on what the layout already shows. Any other ret hides the whole coupon
 * section. Any exception is printed and leaves the screen unchanged.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;

import org.json.JSONObject;

class GoodsResponseListener
implements Response.Listener
{

	final ShopDetail shopDetail;

	GoodsResponseListener(ShopDetail detail)
	{
		super();
		shopDetail = detail;
	}

	public void parseGoodsResponse(String response)
	{
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("ret") == 1) {
				shopDetail.cachedItems = Product.parseList(jsonObject);
				// Fewer than five items all fit in the first four rows, so the show-all control
				// and its divider are hidden.
				if (shopDetail.cachedItems.size() < 5) {
					shopDetail.divider7.setVisibility(View.GONE);
					shopDetail.showAllDiscount.setVisibility(View.GONE);
				}
				// The child count tells a first load from a later one. With 7 items the first
				// response adds rows 0 to 3, and a later response adds rows 4 to 6.
				if (shopDetail.localCouponLayout.getChildCount() == 0) {
					for (int i = 0; i < shopDetail.cachedItems.size() && i < 4; i++) {
						shopDetail.addCouponItem(shopDetail.localCouponLayout, i, shopDetail.cachedItems, 1);
					}
				} else {
					for (int i = 4; i < shopDetail.cachedItems.size(); i++) {
						shopDetail.addCouponItem(shopDetail.localCouponLayout, i, shopDetail.cachedItems, 1);
					}
				}
			} else {
				shopDetail.divider7.setVisibility(View.GONE);
				shopDetail.divider8.setVisibility(View.GONE);
				shopDetail.divider9.setVisibility(View.GONE);
				shopDetail.showAllDiscount.setVisibility(View.GONE);
				shopDetail.localCouponLabel.setVisibility(View.GONE);
				shopDetail.localCouponLayout.setVisibility(View.GONE);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object obj) {
		parseGoodsResponse((String)obj);
	}
}
