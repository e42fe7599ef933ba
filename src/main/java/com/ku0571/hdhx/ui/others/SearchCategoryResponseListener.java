/*
 * Loads the category tree for the SearchResult filter popup. A successful response is kept raw in
 * categoryJson and flattened into allCategories with a running allCategoryCount, then categoryMode
 * is set to 1. If the popup is open on tab 1, the left list is rebuilt with an "all" header and
 * resized. The right list is then rebuilt from the subCategories that follow the
 * fillChildCategories call. Any non-success ret or exception sets categoryMode to 2 and hides both
 * popup layouts.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchCategoryResponseListener implements Response.Listener<String> {
    final SearchResult result;

    SearchCategoryResponseListener(SearchResult result) {
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                result.categoryJson = jsonObject.getJSONArray("data");
                int categoryCount = result.categoryJson.length();
                // allCategories is created on first use and cleared afterwards, so each response
                // replaces the previous categories instead of adding to them.
                if (result.allCategories == null) {
                    result.allCategories = new ArrayList<Category>();
                } else {
                    result.allCategories.clear();
                }
                result.allCategoryCount = 0;
                for (int i = 0; i < categoryCount; i++) {
                    JSONObject categoryObject = result.categoryJson.getJSONObject(i);
                    Category category = new Category();
                    category.setId(categoryObject.getInt("id"));
                    category.setName(categoryObject.getString("name"));
                    // A null count leaves the category's count untouched, and an empty string sets
                    // it to 0. Only numeric counts go into allCategoryCount; for example, counts
                    // 3, "" and 5 give a total of 8.
                    if (!categoryObject.isNull("count")) {
                        if ("".equals(categoryObject.getString("count"))) {
                            category.setCount(0);
                        } else {
                            category.setCount(categoryObject.getInt("count"));
                            result.allCategoryCount += categoryObject.getInt("count");
                        }
                    }
                    // Any non-empty childrens value marks the category as having children. A
                    // missing childrens key makes getString throw, which sends the whole response
                    // to the failure path.
                    if (!"".equals(categoryObject.getString("childrens"))) {
                        category.setHasChildren(true);
                    }
                    result.allCategories.add(category);
                }
                result.categoryMode = 1;
                if (result.popLayout.getVisibility() == View.VISIBLE) {
                    if (result.activeTab == 1) {
                        result.categoryList.clear();
                        result.activeTab = 1;
                        // Index 0 is a header entry (id 0, named "all") that carries the summed
                        // count, so lastCategoryPos counts that header when the saved selection is
                        // re-expanded.
                        result.categoryList.add(new Category(0, "全部", result.allCategoryCount, false));
                        result.categoryList.addAll(result.allCategories);
                        ((Category) result.categoryList.get(result.lastCategoryPos)).setExpanded(true);
                        result.categoryAdapter.notifyDataSetChanged();
                        result.popProgressLayout.setVisibility(View.GONE);
                        // The list height is itemHeight times the row count, capped at three
                        // fifths of the screen. With itemHeight 100, 12 rows and a 1920 px screen,
                        // 1200 exceeds the 1152 cap, so both lists get 1152. Nothing is resized
                        // while itemHeight is still 0.
                        if (result.itemHeight != 0) {
                            if (result.itemHeight * result.categoryList.size() >= KuLifeApplication
                                    .getInstance().getScreenHeight() * 3 / 5) {
                                result.popLayoutParams.height = KuLifeApplication.getInstance()
                                        .getScreenHeight() * 3 / 5;
                            } else {
                                result.popLayoutParams.height = result.itemHeight
                                        * result.categoryList.size();
                            }
                            result.leftListView.setLayoutParams(result.popLayoutParams);
                            result.rightListView.setLayoutParams(result.popLayoutParams);
                        }
                    }
                }

                // fillChildCategories is called with the raw array and the saved positions whether
                // or not the popup is open. subCategories is then read to rebuild the right-hand
                // list.
                result.fillChildCategories(result.categoryJson, result.lastCategoryPos,
                        result.subCategoryPos, result.subCategories);
                if (result.popLayout.getVisibility() == View.VISIBLE) {
                    if (result.activeTab == 1) {
                        result.subCategoryList.clear();
                        // When subCategories is null or empty, the right list is left empty.
                        // Otherwise its header repeats the selected parent category's count, and
                        // the entry at subCategoryPos is expanded.
                        if (result.subCategories != null && !(result.subCategories.size() == 0)) {
                            result.subCategoryList.add(new Category(0, "全部", ((Category) result.categoryList
                                    .get(result.lastCategoryPos)).getCount(), false));
                            result.subCategoryList.addAll(result.subCategories);
                            ((Category) result.subCategoryList.get(result.subCategoryPos)).setExpanded(true);
                        }
                        result.subCategoryAdapter.notifyDataSetChanged();
                    }
                }
                return;
            } else {
                // categoryMode 2 records the failure; the catch block below repeats the same reset
                // for exceptions.
                result.categoryMode = 2;
                if (result.popLayout.getVisibility() == View.VISIBLE) {
                    result.popLayout.setVisibility(View.GONE);
                }
                if (result.popLayout2.getVisibility() == View.VISIBLE) {
                    result.popLayout2.setVisibility(View.GONE);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.categoryMode = 2;
            if (result.popLayout.getVisibility() == View.VISIBLE) {
                result.popLayout.setVisibility(View.GONE);
            }
            if (result.popLayout2.getVisibility() == View.VISIBLE) {
                result.popLayout2.setVisibility(View.GONE);
            }
        }
    }
}
