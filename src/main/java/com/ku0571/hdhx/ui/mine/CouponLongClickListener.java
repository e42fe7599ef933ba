/*
 * Long-pressing a coupon row asks MyCoupon to show its delete dialog, passing the coupon id found
 * in couponList at the pressed position along with that position.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

// 长按删除 
class CouponLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyCoupon coupon;

	CouponLongClickListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		coupon.showDeleteDialog(coupon.couponList.get(position).getId(),
				position);
		// Returning true marks the long press as consumed, so no ordinary item click fires after
		// it.
		return true;
	}
}
