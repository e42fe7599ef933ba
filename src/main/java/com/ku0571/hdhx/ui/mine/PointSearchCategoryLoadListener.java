/*
 * Parses the area list from the server into areasJson and areaItemsCache, and sums the areas'
 * counts into allAreaCount. It sets areaState to 1 on success, or to 2 when ret is not 1 or
 * parsing throws. If the popup is open on the area tab (openedTab 2), it also redraws the left
 * list with an "all areas" row first and sizes both lists. It then rebuilds the right list from
 * the children of the last chosen area.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class PointSearchCategoryLoadListener implements Response.Listener<String> {
	final PointSearchResult owner;

	PointSearchCategoryLoadListener(PointSearchResult paramPointSearchResult) {
		owner = paramPointSearchResult;
	}

	@Override
	public void onResponse(String paramT) {
		try {
			JSONObject allAreaJsonObject = new JSONObject(paramT);
			if (allAreaJsonObject.getInt("ret") == 1) {
				owner.areasJson = allAreaJsonObject.getJSONArray("data");
				int length = owner.areasJson.length();
				if (null == owner.areaItemsCache) {
					owner.areaItemsCache = new ArrayList<Category>();
				} else {
					owner.areaItemsCache.clear();
				}
				owner.allAreaCount = 0;
				for (int i = 0; i < length; i++) {
					allAreaJsonObject = owner.areasJson.getJSONObject(i);
					Category category = new Category();
					category.setId(allAreaJsonObject.getInt("id"));
					category.setName(allAreaJsonObject.getString("name"));
					category.setCount(allAreaJsonObject.getInt("count"));
					// An area is flagged as having children unless its childrens value is empty; a
					// missing key throws and ends in the catch with areaState 2.
					if (!"".equals(allAreaJsonObject.getString("childrens"))) {
						category.setHasChildren(true);
					}
					owner.allAreaCount += allAreaJsonObject.getInt("count");
					owner.areaItemsCache.add(category);
				}
				owner.areaState = 1;
				if (owner.popupLayout.getVisibility() == View.VISIBLE && 2 == owner.openedTab) {
					owner.categoryItems.clear();
					owner.categoryItems.add(new Category(0, "全部区域", owner.allAreaCount, false));
					owner.categoryItems.addAll(owner.areaItemsCache);
					// lastAreaIndex counts the added first row, so 0 highlights the "all areas"
					// entry.
					owner.categoryItems.get(owner.lastAreaIndex).setExpanded(true);
					owner.categoryAdapter.notifyDataSetChanged();
					owner.progressLayout.setVisibility(View.GONE);
					// itemHeight stays 0 until a row has been measured. After that, the lists grow
					// with the row count but stop at three fifths of the screen height. For
					// example, 10 rows of 90 px on a 1280 px screen give 900 px, which is capped
					// to 768.
					if (0 != owner.itemHeight) {
						if(owner.itemHeight * owner.categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
							owner.listLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
						} else {
							owner.listLayoutParams.height = owner.itemHeight * owner.categoryItems.size();
						}
						owner.leftList.setLayoutParams(owner.listLayoutParams);
						owner.rightList.setLayoutParams(owner.listLayoutParams);
					}
				}
				owner.fillChildren(owner.areasJson, owner.lastAreaIndex, owner.selectedAreaChildIndex, owner.areaChildren);
				if (owner.popupLayout.getVisibility() == View.VISIBLE && 2 == owner.openedTab) {
					owner.subItems.clear();
					// The "all" sub-entry is added only when the chosen area has children, so an
					// area without children leaves the right list empty.
					if (null != owner.areaChildren && 0 != owner.areaChildren.size()) {
						owner.subItems.add(new Category(0, "全部", owner.subtotalCount, false));
						owner.subItems.addAll(owner.areaChildren);
						owner.subItems.get(owner.selectedAreaChildIndex).setExpanded(true);
					}
					owner.subItemAdapter.notifyDataSetChanged();
				}
			} else {
				owner.areaState = 2;
			}
		} catch (Exception ex) {
			owner.areaState = 2;
			ex.printStackTrace();
		}
	}
}
