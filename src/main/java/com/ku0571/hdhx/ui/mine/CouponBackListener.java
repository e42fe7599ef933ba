/*
 * Closes the MyCoupon screen when its back control is clicked, with no other state change.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class CouponBackListener implements View.OnClickListener {
	final MyCoupon coupon;

	CouponBackListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public void onClick(View arg0) {
		coupon.finish();
	}
}
