/*
 * Finishes MyCoupon, then asks the main activity held by the application to switch to tab index 1.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

class CouponCloseListener implements View.OnClickListener {
	final MyCoupon coupon;

	CouponCloseListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public void onClick(View view) {
		coupon.finish();
		KuLifeApplication.getInstance().getMainActivity().switchTab(1);
	}
};
