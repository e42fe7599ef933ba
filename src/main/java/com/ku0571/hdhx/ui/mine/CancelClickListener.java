package com.ku0571.hdhx.ui.mine;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MyCoupon coupon;

	CancelClickListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public void onClick(View arg0) {
		coupon.deleteDialog.dismiss();
	}
}
