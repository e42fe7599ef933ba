/*
 * Handles a tap in the right list of the filter popup, which holds the children of the parent row
 * chosen in the left list. It highlights the tapped child, closes the popup and takes the child's
 * id as the category or area filter. It then reloads goods and requests the other tab's list again
 * with its child cache emptied.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

class PointSearchSubCategoryClickListener implements AdapterView.OnItemClickListener {
    final PointSearchResult owner;

    PointSearchSubCategoryClickListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View paramView, int paramInt, long id) {
		for (Category temp : owner.subItems) {
			temp.setExpanded(false);
		}
		owner.subItems.get(paramInt).setExpanded(true);
		owner.subItemAdapter.notifyDataSetChanged();
		owner.popupLayout.setVisibility(View.GONE);
		if(1 == owner.openedTab) {
			// The parent row becomes the selected one only now, when one of its children is
			// chosen.
			owner.selectedCategoryIndex= owner.lastCategoryIndex;
			owner.selectedChildIndex = paramInt;
			owner.categoryTab.setText(owner.subItems.get(paramInt).getName());
			owner.categoryId = owner.subItems.get(paramInt).getId();
			// Row 0 is the added "all" entry with id 0, so the parent's name and id from the left
			// list are used instead.
			if(0 == paramInt) {
				owner.categoryTab.setText(owner.categoryItems.get(owner.lastCategoryIndex).getName());
				owner.categoryId = owner.categoryItems.get(owner.lastCategoryIndex).getId();
			}
		} else {
			owner.selectedAreaIndex = owner.lastAreaIndex;
			owner.selectedAreaChildIndex = paramInt;
			owner.areaTab.setText(owner.subItems.get(paramInt).getName());
			owner.cityId = String.valueOf(owner.subItems.get(paramInt).getId());
			if(0 == paramInt) {
				owner.areaTab.setText(owner.categoryItems.get(owner.lastAreaIndex).getName());
				owner.cityId = String.valueOf(owner.categoryItems.get(owner.lastAreaIndex).getId());
			}
		}
		owner.loadGoods();
		if(1 == owner.openedTab) {
			if(null == owner.areaChildren) {
				owner.areaChildren = new ArrayList<Category>();
			} else {
				owner.areaChildren.clear();
			}
			if(null != owner.subItemAdapter) {
				owner.subItemAdapter.notifyDataSetChanged();
			}
			owner.loadAreas();
		} else {
			if(null == owner.cachedCategoryChildren) {
				owner.cachedCategoryChildren = new ArrayList<Category>();
			} else {
				owner.cachedCategoryChildren.clear();
			}
			owner.loadCategories(owner.cityId);
		}
	}
}
