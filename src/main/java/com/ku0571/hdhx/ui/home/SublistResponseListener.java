/*
 * Parses the area reply for the sublist screen into categories and sums their counts. When the
 * area popup is open, it rebuilds and sizes the popup's two lists. A ret of 1 sets menuMode to 1.
 * Any other ret, or any exception, sets it to 2 and closes both popups, as the network error path
 * does.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class SublistResponseListener implements Response.Listener<String> {
	private final BaomuSublist sublist;

	SublistResponseListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

    public void parseSublist(String response) {
		try {
            JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("ret") == 1) {
				sublist.cityJson = jsonObject.getJSONArray("data");
				int len = sublist.cityJson.length();
				// The list is reused across replies and cleared rather than replaced. cityCount
				// restarts at 0 so totals from an earlier reply are not added on.
				if (sublist.allCityList == null) {
					sublist.allCityList = new ArrayList<>();
				} else {
					sublist.allCityList.clear();
				}
				sublist.cityCount = 0;
				for (int i = 0; i < len; ++i) {
					JSONObject jsonObj = sublist.cityJson.getJSONObject(i);
					sublist.cityCount += jsonObj.getInt("count");
					sublist.allCityList.add(Category.fromJson(jsonObj));
				}
				sublist.menuMode = 1;
				if (sublist.areaPopup.getVisibility() == View.VISIBLE) {
					sublist.cityList.clear();
					// Row 0 is an added entry holding the sum of all counts, so selectedCityIndex
					// counts it. For example, counts 5 and 7 give a first row of 12, and index 1
					// is the first real area.
					sublist.cityList.add(new Category(0,
							"\u5168\u57ce", sublist.cityCount,
							false));
					sublist.cityList.addAll(sublist.allCityList);
					sublist.locateCity();
					sublist.cityList.get(sublist.selectedCityIndex)
							.setExpanded(true);
					sublist.cityAdapter.notifyDataSetChanged();
					sublist.progressLayout.setVisibility(View.GONE);
					// With itemHeight 0 the sizes are left alone. On a 1920-pixel screen the cap
					// is 1152, so 20 rows of 60 pixels (1200) are held to 1152 while 10 rows get
					// 600.
					if (sublist.itemHeight != 0) {
						// Cap the popup lists at three fifths of the screen height
						if (sublist.itemHeight * sublist.cityList.size() >= KuLifeApplication
								.getInstance().getScreenHeight() * 3 / 5) {
							sublist.popupLayoutParams.height = KuLifeApplication
									.getInstance().getScreenHeight() * 3 / 5;
						} else {
							sublist.popupLayoutParams.height = sublist.itemHeight
									* sublist.cityList.size();
						}
						sublist.leftListView
								.setLayoutParams(sublist.popupLayoutParams);
						sublist.rightListView
								.setLayoutParams(sublist.popupLayoutParams);
					}
				}
				if (sublist.subCategoryList == null) {
					sublist.subCategoryList = new ArrayList<>();
				}
				sublist.loadSubCategories(sublist.cityJson,
						sublist.selectedCityIndex, sublist.selectedSubIndex,
						sublist.subCategoryList);
				if (sublist.areaPopup.getVisibility() == View.VISIBLE) {
					sublist.subList.clear();
					if (sublist.subCategoryList != null
							&& sublist.subCategoryList.size() != 0) {
						// The sub list gets its own leading row carrying the selected area's
						// count. It stays empty when the selected area has no subcategories.
						sublist.subList.add(new Category(0,
								"\u5168\u90e8",
								sublist.cityList.get(sublist.selectedCityIndex)
										.getCount(), false));
						sublist.subList.addAll(sublist.subCategoryList);
						sublist.subList.get(sublist.selectedSubIndex)
								.setExpanded(true);
					}
					sublist.subAdapter.notifyDataSetChanged();
				}
				return;
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		sublist.menuMode = 2;
		if (sublist.areaPopup.getVisibility() == View.VISIBLE) {
			sublist.areaPopup.setVisibility(View.GONE);
		}
		if (sublist.sortPopup.getVisibility() == View.VISIBLE) {
			sublist.sortPopup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(String response) {
		parseSublist(response);
	}

}
