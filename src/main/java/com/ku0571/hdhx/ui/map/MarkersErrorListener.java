/*
 * Volley error callback for the shop marker request: it hides AroundMap's loading indicator and
 * shows the network-error toast without touching existing markers.
 */
package com.ku0571.hdhx.ui.map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * 获取美食或场所错误监听.
 * 
 */
class MarkersErrorListener implements ErrorListener {
	final AroundMap aroundMap;

	MarkersErrorListener(AroundMap map) {
		aroundMap = map;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		aroundMap.hideLoading();
		ToastUtils.showToast(R.string.error_network_txt);// 网络错误
	}
}
