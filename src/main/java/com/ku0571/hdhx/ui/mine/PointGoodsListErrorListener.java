/*
 * Handles a failed goods-list request. It stamps the refresh time and shows the network-error
 * toast. On the first page it empties and hides the list and shows the loading layout; on later
 * pages it ends paging.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.TimeUtils;
import com.ku0571.hdhx.util.ToastUtils;

class PointGoodsListErrorListener implements Response.ErrorListener {

	final PointGoods pointGoods;

	PointGoodsListErrorListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		pointGoods.pullListView.setRefreshTime(TimeUtils.getCurrentTime());
		ToastUtils.showToast(R.string.error_network_txt);
		// pageIndex is still 1 only when no page has arrived yet, because
		// PointGoodsListResponseListener increments it on success only.
		if (pointGoods.pageIndex == 1) {
			pointGoods.goodsList.clear();
			pointGoods.goodsAdapter.notifyDataSetChanged();
			pointGoods.pullListView.setVisibility(View.GONE);
			pointGoods.loadingRelative.setVisibility(View.VISIBLE);
			pointGoods.loadingText.setVisibility(View.VISIBLE);
			pointGoods.pullListView.stopRefresh();
		} else {
			// After a failed load-more, setNoMoreData is called and the loaded goods stay shown.
			pointGoods.pullListView.setNoMoreData();
		}
		// If the placeholder is still attached, its spinner gives way to the reload text.
		if(pointGoods.containerView != null) {
			pointGoods.containerView.findViewWithTag("reload_textview").setVisibility(
					View.VISIBLE);
			pointGoods.containerView.findViewWithTag("reload_progressbar").setVisibility(
					View.GONE);
		}
	}

}
