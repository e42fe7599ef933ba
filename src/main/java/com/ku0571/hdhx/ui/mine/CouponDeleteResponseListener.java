/*
 * Handles the reply to a coupon deletion. The loading dialog closes first on every path, and a
 * success removes the row at position from couponList before refreshing the adapter.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CouponDeleteResponseListener implements Listener<String> {
	final MyCoupon coupon;
	final int position;

	CouponDeleteResponseListener(MyCoupon coupon, int position) {
		this.coupon = coupon;
		this.position = position;
	}

	public void handleDeleteResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject respObj = new JSONObject(response);

			if (respObj.getInt("ret") == 1) {
				// position must still index the deleted coupon when the reply arrives. Otherwise
				// another row goes, or the call throws and ends in the failure toast.
				coupon.couponList.remove(position);
				coupon.couponAdapter.notifyDataSetChanged();
				ToastUtils.showToast("删除成功");
				return;
			} else {
				// Code -1 clears the stored token and shows the server message. Any other code, or
				// a parse error, falls through to the generic failure toast.
				if (respObj.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
							"user", "token", "");
					ToastUtils.showToast(respObj.getString("msg"));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.showToast("删除失败");
	}

	@Override
	public void onResponse(String response) {
		handleDeleteResponse(response);
	}
}
