/*
 * Handles each goods-list page for PointGoods. It detaches the containerView placeholder, stamps
 * the refresh time and parses the Product list. A first page replaces goodsList and a later page
 * is appended. On a rejected or unparsable reply it falls back to the same first-page or
 * end-of-data handling as PointGoodsListErrorListener. PointGoodsRefreshListener sends pageIndex
 * as page_index, so the increment here selects the next page.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PointGoodsListResponseListener implements Response.Listener<String> {

	final PointGoods pointGoods;

	PointGoodsListResponseListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onResponse(String response) {
		handleGoodsListResponse(response);
	}

	public void handleGoodsListResponse(String response) {
		if (pointGoods.containerView != null) {
			((ViewGroup) pointGoods.containerView.getParent()).removeView(pointGoods.containerView);
			pointGoods.containerView = null;
		}
		pointGoods.pullListView.setRefreshTime(TimeUtils.getCurrentTime());
		try {
			JSONObject result = new JSONObject(response);
			int ret = result.getInt("ret");
			if (ret == 1) {
				pointGoods.pageIndex++;
				List<Product> products = Product.parseList(result);
				// pageIndex was just incremented, so 2 means page 1 has arrived. That page
				// replaces goodsList and ends the refresh; any later page ends a load-more.
				if (pointGoods.pageIndex == 2) {
					pointGoods.goodsList.clear();
					pointGoods.pullListView.stopRefresh();
				} else {
					pointGoods.pullListView.stopLoadMore();
				}
				// A short page marks the end of data: with pageSize 10, a page of 7 calls
				// setNoMoreData.
				if (products.size() < pointGoods.pageSize) {
					pointGoods.pullListView.setNoMoreData();
				}
				pointGoods.goodsList.addAll(products);
				pointGoods.goodsAdapter.notifyDataSetChanged();
				// The first successful page swaps the loading layout for the list.
				if (pointGoods.loadingRelative.getVisibility() == View.VISIBLE) {
					pointGoods.loadingRelative.setVisibility(View.GONE);
					pointGoods.pullListView.setVisibility(View.VISIBLE);
				}
				return;
			} else {
				// The server's msg is stored in keyword before falling through to the failure
				// handling below.
				pointGoods.keyword = result.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after a non-success ret or a JSONException. pageIndex 1 means nothing is
		// loaded, so the list is emptied and hidden; otherwise paging ends.
		if (pointGoods.pageIndex == 1) {
			pointGoods.goodsList.clear();
			pointGoods.goodsAdapter.notifyDataSetChanged();
			pointGoods.pullListView.setVisibility(View.GONE);
			pointGoods.loadingRelative.setVisibility(View.VISIBLE);
			pointGoods.loadingText.setVisibility(View.VISIBLE);
			pointGoods.pullListView.stopRefresh();
		} else {
			pointGoods.pullListView.setNoMoreData();
		}
	}

}
