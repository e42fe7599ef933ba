/*
 * Dismisses the delete confirmation dialog without deleting anything, so couponList and the server
 * stay untouched.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class CouponDialogCancelListener implements View.OnClickListener {
	final MyCoupon coupon;

	CouponDialogCancelListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public void onClick(View arg0) {
		coupon.deleteDialog.dismiss();
	}
}
