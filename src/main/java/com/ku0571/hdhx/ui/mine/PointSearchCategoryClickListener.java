/*
 * Reacts to a tap in the left list of the filter popup, which holds categories when openedTab is 1
 * and areas otherwise. Row 0 is the added "all" entry. A row without children is applied at once:
 * the popup closes and goods reload. A row with children fills the right list from the cached JSON
 * children, headed by an "all" sub-entry whose count is their sum. Rows map to categoriesJson or
 * areasJson at paramInt - 1 because of that extra first row, so those arrays must already be
 * loaded.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PointSearchCategoryClickListener implements AdapterView.OnItemClickListener {
    final PointSearchResult owner;

    PointSearchCategoryClickListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View paramView, int paramInt, long id) {
    	// Only one row is marked expanded at a time, so every row is reset before the tapped one
    	// is set.
    	for (Category temp : owner.categoryItems) {
    		temp.setExpanded(false);
		}
		owner.categoryItems.get(paramInt).setExpanded(true);
        owner.categoryAdapter.notifyDataSetChanged();
		// The "all" row clears the filter: for categories it sets categoryId to 0, and for areas
		// it falls back to the city id stored in the user preferences.
		if(0 == paramInt) {
			if(1 == owner.openedTab) {
				owner.allCategoryChecked = true;
				owner.categoryId = 0;
				owner.categoryTab.setText("全部分类");
				owner.lastCategoryIndex = owner.selectedCategoryIndex = 0;
			} else {
				owner.allAreaChecked = true;
				owner.cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
				owner.areaTab.setText("全部区域");
				owner.lastAreaIndex = owner.selectedAreaIndex = 0;
			}
			owner.sortPosition = 0;
			owner.popupLayout.setVisibility(View.GONE);
			owner.loadGoods();
			// After the goods reload, the other tab's list is requested again so its counts follow
			// the new filter: choosing a category reloads areas, and choosing an area reloads
			// categories.
			if(1 == owner.openedTab) {
				owner.loadAreas();
			} else {
				owner.loadCategories(owner.cityId);
			}
			if(null != owner.subItems) {
				owner.subItems.clear();
				owner.subItemAdapter.notifyDataSetChanged();
			}
		} else {
			owner.sortPosition = paramInt;
            if(1 == owner.openedTab) {
            	owner.allCategoryChecked = false;
    		} else {
    			owner.allAreaChecked = false;
    		}
			// A row without children is final, so it becomes both the last and the selected index
			// and its id becomes the filter.
			if(!owner.categoryItems.get(owner.sortPosition).isHasChildren()) {
				owner.popupLayout.setVisibility(View.GONE);
				if(1 == owner.openedTab) {
					owner.lastCategoryIndex = paramInt;
					owner.selectedCategoryIndex = paramInt;
					owner.categoryTab.setText(owner.categoryItems.get(owner.lastCategoryIndex).getName());
					owner.categoryId = owner.categoryItems.get(owner.lastCategoryIndex).getId();
				} else {
					owner.lastAreaIndex = paramInt;
					owner.selectedAreaIndex = paramInt;
					owner.areaTab.setText(owner.categoryItems.get(owner.lastAreaIndex).getName());
					owner.cityId = String.valueOf(owner.categoryItems.get(owner.lastAreaIndex).getId());
				}
				owner.loadGoods();
				if(1 == owner.openedTab) {
					// The other tab's child cache is emptied before that tab reloads, so no stale
					// children are left in it.
					if(null == owner.areaChildren) {
						owner.areaChildren = new ArrayList<Category>();
					} else {
						owner.areaChildren.clear();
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
				if(null != owner.subItems) {
					owner.subItems.clear();
					owner.subItemAdapter.notifyDataSetChanged();
				}
			} else {
				if(1 == owner.openedTab) {
					// Children are rebuilt only when a different parent is tapped; tapping the
					// same parent again keeps the current right list.
					if(paramInt != owner.lastCategoryIndex) {
						try {
							if(null == owner.cachedCategoryChildren) {
								owner.cachedCategoryChildren = new ArrayList<Category>();
							} else {
								owner.cachedCategoryChildren.clear();
							}
							// Example: list row 3 reads categoriesJson element 2, because the
							// added "all" row takes index 0. If a field is missing, the exception
							// is printed and the right list keeps its old rows, because subItems
							// is only replaced after the loop.
							JSONArray childrenJsonArray = owner.categoriesJson.getJSONObject(paramInt - 1).getJSONArray("childrens");
							int length= childrenJsonArray.length();
							// subtotalCount ends as the sum of the children's counts; for example,
							// children with counts 4 and 6 give an "all" sub-entry of 10.
							owner.subtotalCount = 0;
							for(int j = 0; j < length; j++) {
								JSONObject childrenJsonObject = childrenJsonArray.getJSONObject(j);
								Category childrenCategory = new Category();
								childrenCategory.setId(childrenJsonObject.getInt("id"));
								childrenCategory.setName(childrenJsonObject.getString("name"));
								childrenCategory.setCount(childrenJsonObject.getInt("count"));
								owner.subtotalCount += childrenJsonObject.getInt("count");
								owner.cachedCategoryChildren.add(childrenCategory);
					        }
					        owner.subItems.clear();
					        owner.subItems.add(new Category(0, "全部", owner.subtotalCount, false));
					        owner.subItems.addAll(owner.cachedCategoryChildren);
					    } catch(Exception ex) {
							ex.printStackTrace();
					    }
					}
					// Recorded even when nothing was rebuilt, so the next tap on the same row is
					// recognised as a repeat.
					owner.lastCategoryIndex = paramInt;
				} else {
					if(owner.lastAreaIndex != paramInt) {
						try {
							if(null == owner.areaChildren) {
								owner.areaChildren = new ArrayList<Category>();
							} else {
								owner.areaChildren.clear();
							}
							JSONArray childrenJsonArray = owner.areasJson.getJSONObject(paramInt - 1).getJSONArray("childrens");
							int length= childrenJsonArray.length();
							owner.subtotalCount = 0;
							for(int j = 0; j < length; j++) {
								JSONObject childrenJsonObject = childrenJsonArray.getJSONObject(j);
								Category childrenCategory = new Category();
								childrenCategory.setId(childrenJsonObject.getInt("id"));
								childrenCategory.setName(childrenJsonObject.getString("name"));
								childrenCategory.setCount(childrenJsonObject.getInt("count"));
								owner.subtotalCount += childrenJsonObject.getInt("count");
								owner.areaChildren.add(childrenCategory);
					        }
					        owner.subItems.clear();
					        owner.subItems.add(new Category(0, "全部", owner.subtotalCount, false));
					        owner.subItems.addAll(owner.areaChildren);
					    } catch(Exception ex) {
							ex.printStackTrace();
					    }
					}
					owner.lastAreaIndex = paramInt;
				}
				// The adapter is told in both branches, and the right list scrolls back to its
				// first row.
				owner.subItemAdapter.notifyDataSetChanged();
				owner.rightList.setSelection(0);
			}
		}
    }
}
