/*
 * Connects the PointGoods pull list to loading. A pull re-enables load-more and calls loadGoods. A
 * load-more builds the goods-list URL from the stored location and the current page and filter
 * fields, then passes it to requestGoods.
 */
package com.ku0571.hdhx.ui.mine;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

import java.util.HashMap;

class PointGoodsRefreshListener implements PullRefreshListener {

	final PointGoods pointGoods;

	PointGoodsRefreshListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onRefresh() {
		// Load-more is re-enabled before reloading, so a list that an earlier short or failed page
		// had ended can page again.
		pointGoods.pullListView.setPullLoadEnable(true);
		pointGoods.loadGoods();
	}

	@Override
	public void onLoadMore() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		// page_index is pageIndex as it stands, which the response listener has already moved past
		// the last page received.
		params.put("page_index", String.valueOf(pointGoods.pageIndex));
		params.put("page_size", String.valueOf(pointGoods.pageSize));
		params.put("category_id", String.valueOf(pointGoods.categoryId));
		params.put("city_id", String.valueOf(pointGoods.cityId));
		params.put("order", pointGoods.order);
		// Only the "distance" order sorts ascending; every other order sorts descending.
		params.put("sort", pointGoods.order.equals("distance") ? "asc" : "desc");
		// coupon_type is always sent as "4".
		params.put("coupon_type", "4");
		pointGoods.requestGoods(UrlBuilder.buildUrl(ApiUrls.goodsListUrl, params));
	}

}
