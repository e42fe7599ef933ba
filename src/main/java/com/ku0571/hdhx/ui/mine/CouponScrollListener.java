/*
 * Loads the next page of coupons when the list comes to rest on its last row. The scroll callback
 * records the last visible row, and the scroll-state callback compares it with the adapter size to
 * decide whether to add the footer and request the next page through MyCoupon.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

// 底部加载更多
class CouponScrollListener implements AbsListView.OnScrollListener {
	final MyCoupon coupon;

	CouponScrollListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	private int lastVisibleItem;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10 with 5 rows shown gives 14, the last row of a 15-item adapter.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging runs only once scrolling stops, not on every scroll frame.
		if (lastVisibleItem == coupon.couponAdapter.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The footer is added only while the list has none, so repeated loads never stack
			// footers.
			if (coupon.couponListView.getFooterViewsCount() <= 0) {
				coupon.couponListView.addFooterView(coupon.footerView);
			}
			// The page is advanced before loading, so each stop at the bottom requests one page
			// further with the current status filter.
			coupon.currentPage++;
			coupon.loadCoupons(coupon.currentStatus, coupon.currentPage);
		}
	}
}
