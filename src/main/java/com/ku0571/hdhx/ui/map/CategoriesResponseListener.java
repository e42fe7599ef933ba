/*
 * Parses the category response into AroundMap's shared state and then opens the category dialog.
 * When ret is 1 it stores the raw data array in shopsJson, rebuilds allCategories from scratch,
 * and sums every top-level count into parentCategoryId. Any other ret, or any parse failure, hides
 * loading and shows a toast instead of the dialog.
 */
package com.ku0571.hdhx.ui.map;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取所有分类响应监听.
 */
class CategoriesResponseListener implements Listener<String> {
	final AroundMap aroundMap;

	CategoriesResponseListener(AroundMap map) {
		aroundMap = map;
	}

	/**
	 * 获取到分类信息的监听处理
	 */
	@Override
	public void onResponse(String response) {
		handleCategories(response);
	}

	/**
	 * 显示分类
	 * @param response 服务器请求响应
	 */
	public void handleCategories(String response) {
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1) {
				aroundMap.shopsJson = result.getJSONArray("data");
				JSONObject json = null;
				Category category = null;
				int length = aroundMap.shopsJson.length();
				if (aroundMap.allCategories == null) {
					aroundMap.allCategories = new ArrayList<Category>();
				} else {
					aroundMap.allCategories.clear();
				}
				aroundMap.parentCategoryId = 0;
				for (int i = 0; i < length; i++) {// 获取分类并存储到aroundMap.allCategories中
					json = aroundMap.shopsJson.getJSONObject(i);
					category = new Category();
					category.setId(json.getInt("id"));
					category.setName(json.getString("name"));
					category.setCount(json.getInt("count"));
					// Any non-empty childrens value marks the category as expandable; an empty
					// string leaves the flag unset.
					if (!"".equals(json.getString("childrens"))) {// 如果有子节点
						category.setHasChildren(true);
					}
					// parentCategoryId works as a running total here, e.g. two categories with
					// counts 3 and 5 leave it at 8.
					aroundMap.parentCategoryId += json.getInt("count");
					aroundMap.allCategories.add(category);
				}
				aroundMap.showCategoryDialog();
			} else {// 分类错误
				aroundMap.searchKeyword = result.getString("msg");
				aroundMap.hideLoading();
				ToastUtils.showToast(aroundMap.searchKeyword);
			}
		} catch (Exception e) {
			e.printStackTrace();
			aroundMap.hideLoading();
			ToastUtils.showToast(R.string.error_txt);
		}
	}
}
