/*
 * Reloads MyCoupon from page 1 when a tab is chosen. couponList is cleared first, so the reply's
 * rows are not appended to the old tab's rows.
 */
package com.ku0571.hdhx.ui.mine;

import com.ku0571.hdhx.kukit.TabChangeListener;

// 选择我的优惠券tab
class CouponTabListener implements TabChangeListener {
	final MyCoupon coupon;

	CouponTabListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public void onTabSelected() {
		// Segments 0, 1 and 2 map to status strings "1", "2" and "3". Any other position keeps the
		// previous currentStatus.
		switch (coupon.statusSegment.getPosition()) {
		case 0:
			coupon.currentStatus = "1";
			break;
		case 1:
			coupon.currentStatus = "2";
			break;
		case 2:
			coupon.currentStatus = "3";
			break;
		default:
			break;
		}
		coupon.couponList.clear();
		coupon.couponAdapter.notifyDataSetChanged();
		coupon.currentPage = 1;
		coupon.loadCoupons(coupon.currentStatus, coupon.currentPage);
	}
}
