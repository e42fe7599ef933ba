/*
 * Handles the coupon list reply for MyCoupon, whose couponList CouponTabListener clears before
 * each load. A success appends the parsed coupons and shows the list. A failure shows the empty
 * layout or, when rows remain, toasts the stored message. The loading dialog closes first, and the
 * footer is removed on both outcomes.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Coupon;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

class CouponListResponseListener implements Listener<String> {
	final MyCoupon coupon;

	CouponListResponseListener(MyCoupon coupon) {
		this.coupon = coupon;
	}

	public void handleCouponListResponse(String response) {
		LoadingDialog.dismiss();

		try {
			JSONObject respObj = new JSONObject(response);
			if (respObj.getInt("ret") == 1) {
				// addAll copies the elements, so clearing unusedList afterwards leaves the new
				// rows in couponList.
				coupon.unusedList = Coupon.parseList(respObj);
				coupon.couponLayout.setVisibility(View.GONE);
				coupon.couponListView.setVisibility(View.VISIBLE);

				coupon.couponList.addAll(coupon.unusedList);
				coupon.couponAdapter.notifyDataSetChanged();

				coupon.unusedList.clear();

				if (coupon.couponListView.getFooterViewsCount() > 0) {
					coupon.couponListView.removeFooterView(coupon.footerView);
				}
			} else {
				if (respObj.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
							"user", "token", "");
					// Only code -1 sets selectedStatus, and other codes leave its earlier value.
					coupon.selectedStatus = respObj.getString("msg");
				}
				if (coupon.couponListView.getFooterViewsCount() > 0) {
					coupon.couponListView.removeFooterView(coupon.footerView);
				}
				if (coupon.couponList.size() == 0) {
					coupon.couponLayout.setVisibility(View.VISIBLE);
					coupon.couponListView.setVisibility(View.GONE);
				} else {
					if (coupon.selectedStatus != null) {
						Toast.makeText(coupon, coupon.selectedStatus,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response) {
		handleCouponListResponse(response);
	}
}
