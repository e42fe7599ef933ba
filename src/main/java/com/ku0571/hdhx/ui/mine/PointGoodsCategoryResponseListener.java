/*
 * Parses PointGoods's category tree and refreshes the category panel. The raw array is kept in
 * categoryJson. The top-level entries are rebuilt into categoryList, with their counts summed into
 * totalCount. When the category tab is active, the left list shows an all-categories entry
 * followed by the parsed entries, and is sized from itemHeight. fillSubCategories then gets the
 * stored JSON and the selection indices, and the visible panel's right list is rebuilt from
 * cateChildren. cateState ends as 1 on success and 2 otherwise.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PointGoodsCategoryResponseListener implements Response.Listener<String> {

	final PointGoods pointGoods;

	PointGoodsCategoryResponseListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onResponse(String response) {
		handleCategoriesResponse(response);
	}

	public void handleCategoriesResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			int ret = result.getInt("ret");
			if (ret == 1) {
				JSONArray categories = result.getJSONArray("data");
				// The raw array is kept so that fillSubCategories can read the children of any
				// category later without a new request.
				pointGoods.categoryJson = categories;
				int size = categories.length();
				JSONObject category;
				Category cate;
				if (pointGoods.categoryList == null) {
					pointGoods.categoryList = new ArrayList<Category>();
				} else {
					pointGoods.categoryList.clear();
				}
				// totalCount is reset before the loop, so a repeated response replaces the sum
				// instead of adding to it. For counts 3, 5 and 2 it ends at 10.
				pointGoods.totalCount = 0;
				for (int i = 0; i < size; i++) {
					category = categories.getJSONObject(i);
					cate = new Category();
					cate.setId(category.getInt("id"));
					cate.setName(category.getString("name"));
					cate.setCount(category.getInt("count"));
					String subcates = category.getString("childrens");
					// A non-empty "childrens" string only flags the category; the children
					// themselves are not parsed here.
					if (!"".equals(subcates)) {
						cate.setHasChildren(true);
					}
					pointGoods.totalCount += category.getInt("count");
					pointGoods.categoryList.add(cate);
				}
				pointGoods.cateState = 1;
				if (pointGoods.popTab == 1) {
					pointGoods.areaItems.clear();
					pointGoods.areaAdapter.notifyDataSetChanged();
					pointGoods.progressBar.setVisibility(View.GONE);
					pointGoods.categoryItems.clear();
					// The all-categories entry has id 0 and totalCount, and takes index 0, so
					// lastCateIndex counts it.
					pointGoods.categoryItems.add(new Category(0, "全部分类",
							pointGoods.totalCount, false));
					pointGoods.categoryItems.addAll(pointGoods.categoryList);
					pointGoods.categoryItems.get(pointGoods.lastCateIndex).setExpanded(true);
					pointGoods.categoryAdapter.notifyDataSetChanged();
					pointGoods.progressBar.setVisibility(View.GONE);
					// itemHeight stays 0 until PointGoodsLayoutListener measures a row, and until
					// then the heights are left alone. For a 1920-pixel screen the cap is 1152.
					// With 96-pixel rows, 10 items give 960, which is used as is, while 13 items
					// give 1248, which is capped at 1152.
					if(pointGoods.itemHeight != 0) {
						if(pointGoods.itemHeight * pointGoods.categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight()*3/5) {
							pointGoods.popLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight()*3/5;
						} else {
							pointGoods.popLayoutParams.height = pointGoods.itemHeight * pointGoods.categoryItems.size();
						}
						pointGoods.leftList.setLayoutParams(pointGoods.popLayoutParams);
						pointGoods.rightList.setLayoutParams(pointGoods.popLayoutParams);
					}
				}
				// The block below reads cateChildren and subCount after this call.
				pointGoods.fillSubCategories(pointGoods.categoryJson, pointGoods.lastCateIndex,
						pointGoods.cateSubPos, pointGoods.cateChildren);
				if (pointGoods.popLayout.getVisibility() == View.VISIBLE
						&& pointGoods.popTab == 1) {
					pointGoods.areaItems.clear();
					if (pointGoods.cateChildren != null && pointGoods.cateChildren.size() != 0) {
						// The "全部" entry at index 0 shifts the children by one, so cateSubPos
						// counts it too.
						pointGoods.areaItems.add(new Category(0, "全部",
								pointGoods.subCount, false));
						pointGoods.areaItems.addAll(pointGoods.cateChildren);
						pointGoods.areaItems.get(pointGoods.cateSubPos).setExpanded(true);
					}
					pointGoods.areaAdapter.notifyDataSetChanged();
				}
				// Success returns here; a non-success ret and any exception both fall through and
				// set cateState to 2.
				return;
			} else {
				pointGoods.keyword = result.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pointGoods.cateState = 2;
	}

}
