/*
 * Handles a failed filter request. It sets areaState to 2 and shows the network-error toast, just
 * as category failures set cateState.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

class PointGoodsFilterErrorListener implements Response.ErrorListener {

	final PointGoods pointGoods;

	PointGoodsFilterErrorListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		pointGoods.areaState = 2;
		ToastUtils.showToast(R.string.error_network_txt);
	}

}
