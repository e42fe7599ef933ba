/*
 * Confirms a coupon deletion by closing the dialog, showing the centered loading indicator, and
 * then starting the request. The row position and coupon id given at construction are passed
 * unchanged to requestCouponAction.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.util.LoadingDialog;

class CouponDeleteConfirmListener implements View.OnClickListener {
	final MyCoupon coupon;
	final int position, couponId;

	CouponDeleteConfirmListener(MyCoupon coupon, int position, int couponId) {
		this.coupon = coupon;
		this.position = position;
		this.couponId = couponId;
	}

	@Override
	public void onClick(View view) {
		coupon.deleteDialog.dismiss();
		LoadingDialog.showCenteredLoading(coupon);
		coupon.requestCouponAction(position, couponId);
	}
};
