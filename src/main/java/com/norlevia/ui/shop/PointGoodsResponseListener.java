/*
 * Volley success callback for the shop's points goods, built the same way as the coupon listener.
 * When ret is 1 the parsed list replaces ShopDetail.pointsItems and rows are added to
 * pointsGoodsLayout. Any other ret hides the label, layout, dividers and show-all control of the
 * points section. Exceptions are printed and ignored.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;

import org.json.JSONObject;

class PointGoodsResponseListener implements Response.Listener
{

	final ShopDetail shopDetail;

	PointGoodsResponseListener(ShopDetail detail)
	{
		super();
		shopDetail = detail;
	}

	public void parsePointGoodsResponse(String s)
	{
		try {
			JSONObject jsonobject = new JSONObject(s);
			if (jsonobject.getInt("ret") == 1) {
				shopDetail.pointsItems = Product.parseList(jsonobject);
				// With four or fewer items every item is already shown, so the show-all control is
				// hidden.
				if (shopDetail.pointsItems.size() < 5) {
					shopDetail.divider4.setVisibility(View.GONE);
					shopDetail.showAllPoints.setVisibility(View.GONE);
				}
				// An empty layout means a first load, which adds up to four rows. Otherwise only
				// items from index 4 on are appended, so the first four are not added twice.
				if (shopDetail.pointsGoodsLayout.getChildCount() == 0) {
					for (int i = 0; i < shopDetail.pointsItems.size() && i < 4; i++) {
						shopDetail.addPointsItem(i);
					}
				} else {
					for (int i = 4; i < shopDetail.pointsItems.size(); i++) {
						shopDetail.addPointsItem(i);
					}
				}
			} else {
				shopDetail.divider4.setVisibility(View.GONE);
				shopDetail.divider5.setVisibility(View.GONE);
				shopDetail.divider6.setVisibility(View.GONE);
				shopDetail.showAllPoints.setVisibility(View.GONE);
				shopDetail.pointsLabel.setVisibility(View.GONE);
				shopDetail.pointsGoodsLayout.setVisibility(View.GONE);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object obj) {
		parsePointGoodsResponse((String)obj);
	}
}
