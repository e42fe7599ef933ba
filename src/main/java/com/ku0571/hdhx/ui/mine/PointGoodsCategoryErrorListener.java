/*
 * Handles a failed category request. It sets cateState to 2, the same value
 * PointGoodsCategoryResponseListener leaves after a rejected or unparsable reply, and shows the
 * network-error toast.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class PointGoodsCategoryErrorListener implements Response.ErrorListener {

	final PointGoods pointGoods;

	PointGoodsCategoryErrorListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		pointGoods.cateState = 2;
		ToastUtils.showToast(R.string.error_network_txt);
	}

}
