/*
 * Handles taps in the left column of AroundMap's category dialog. Exactly one left row ends up
 * marked expanded. Row 0 and rows without children close the dialog and reload shops for the
 * chosen categoryId. Rows with children instead fill rightCategories from the matching entry of
 * shopsJson, for a later pick in the right column.
 */
package com.ku0571.hdhx.ui.map;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类的点击监听事件
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {
	final AroundMap aroundMap;

	CategoryClickListener(AroundMap map) {
		aroundMap = map;
	}
	/** 
	 * 菜单列表的监听事件
	 * @param parent 菜单的条目
	 * @param view 条目中的视图
	 * @param position 条目的位置
	 * @param id 条目的ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		for (Category s : aroundMap.leftCategories) {
			s.setExpanded(false);
		}
		aroundMap.leftCategories.get(position).setExpanded(true);
		aroundMap.leftAdapter.notifyDataSetChanged();
		// Row 0 stands for all categories, so categoryId 0 is what loadShops receives.
		if (position == 0) {// 点击全部加载当前范围的外卖和场所
			aroundMap.categoryId = 0;
			aroundMap.selectedCategory = 0;
			aroundMap.categoryDialog.dismiss();
			aroundMap.showLoading();
			aroundMap.loadShops();
		} else {
			aroundMap.selectedCategory = position;
			if (!aroundMap.leftCategories.get(aroundMap.selectedCategory)
					.isHasChildren()) {// 如果没有子标签直接去该分类下的商家列表
				aroundMap.categoryDialog.dismiss();
				aroundMap.categoryId = aroundMap.leftCategories.get(position)
						.getId();
				aroundMap.showLoading();
				aroundMap.loadShops();
			} else {// 有子标签
				try {
					if (aroundMap.categories == null) {
						aroundMap.categories = new ArrayList<Category>();
					} else {
						aroundMap.categories.clear();
					}
					// 第一项是“全部”，所以数据下标要减一
					JSONObject item = aroundMap.shopsJson.getJSONObject(position - 1);
					JSONArray childrens = item.getJSONArray("childrens");
					int length = childrens.length();
					// pageIndex serves as the running sum of child counts, e.g. children with
					// counts 2 and 4 give a 全部 row with count 6.
					aroundMap.pageIndex = 0;
					// 将子分类转换成分类实体，并累计数量
					for (int i = 0; i < length; i++) {
						JSONObject json = childrens.getJSONObject(i);
						Category category = new Category();
						category.setId(json.getInt("id"));
						category.setName(json.getString("name"));
						category.setCount(json.getInt("count"));
						aroundMap.pageIndex += json.getInt("count");
						aroundMap.categories.add(category);
					}
					aroundMap.rightCategories.clear();
					aroundMap.rightCategories.add(new Category(0, "全部",
							aroundMap.pageIndex, true));
					aroundMap.rightCategories.addAll(aroundMap.categories);
					// The temporary categories list is emptied once its items have been copied
					// into rightCategories.
					aroundMap.categories.clear();
				} catch (Exception e) {
					// On a parse failure the right list keeps whatever state it had reached, and
					// the adapter below is still refreshed.
					e.printStackTrace();
				}
				aroundMap.rightAdapter.notifyDataSetChanged();// 重新刷新对话框
			}
		}

	}

}
