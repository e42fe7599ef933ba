/*
 * Volley error callback for the category request: it hides AroundMap's loading indicator and shows
 * the network-error toast, leaving category state untouched.
 */
package com.ku0571.hdhx.ui.map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * 获取所有分类错误监听.
 * 
 */
class CategoriesErrorListener implements ErrorListener {
	final AroundMap aroundMap;

	CategoriesErrorListener(AroundMap map) {
		aroundMap = map;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		aroundMap.hideLoading();
		ToastUtils.showToast(R.string.error_network_txt);// 网络错误
	}

}
