package com.ku0571.hdhx.ui.map;

import android.view.View;
import android.widget.AdapterView;

/** 
 * 菜单列表中小标签的点击监听事件
 */
class SubCategoryClickListener implements AdapterView.OnItemClickListener {
	final AroundMap aroundMap;

	SubCategoryClickListener(AroundMap map) {
		aroundMap = map;
	}
	/** 
	 * 菜单的条目
	 * @param parent 菜单的条目
	 * @param view 条目中的视图
	 * @param position 条目的位置
	 * @param id 条目的ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes rightCategories, where row 0 is "全部" with id 0, so it loads the whole
		// parent by the parent's id.
		aroundMap.categoryDialog.dismiss();
		aroundMap.categoryId = position == 0 ? aroundMap.leftCategories.get(aroundMap.selectedCategory).getId() : aroundMap.rightCategories.get(position).getId();
		aroundMap.showLoading();
		aroundMap.loadShops();
	}

}
