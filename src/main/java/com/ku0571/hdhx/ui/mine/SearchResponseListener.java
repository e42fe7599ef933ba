/*
 * Turns the category reply of the point search screen into list data. On ret 1 it rebuilds
 * categoryItemsCache from the data array, sums every count into allCategoryCount and sets
 * categoryState to 1. Unless tab 2 is open, it also refreshes the top-level list and its height.
 * It then calls fillChildren and, when tab 1's popup is showing, refreshes the sub list. Any other
 * ret or any exception sets categoryState to 2.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResponseListener implements Listener<Object> {
    final PointSearchResult searchResult;

    SearchResponseListener(PointSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onResponse(Object response) {
        String s = (String)response;
        this.handleSearchResponse(s);
    }

    public void handleSearchResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.getInt("ret") == 1) {
                this.searchResult.categoriesJson = object.getJSONArray("data");
                int length = this.searchResult.categoriesJson.length();
                // The cache is created once and reused, so a repeated reply replaces its entries
                // rather than adding to them.
                if(this.searchResult.categoryItemsCache == null) {
                    this.searchResult.categoryItemsCache = new ArrayList();
                } else {
                    this.searchResult.categoryItemsCache.clear();
                }

                this.searchResult.allCategoryCount = 0;

                int i;
                for(i = 0; i < length; ++i) {
                    JSONObject item = this.searchResult.categoriesJson.getJSONObject(i);
                    Category category = new Category();
                    category.setId(item.getInt("id"));
                    category.setName(item.getString("name"));
                    category.setCount(item.getInt("count"));
                    // An empty childrens string means no children; any other value marks the
                    // category as having them. A missing key throws and leads to the failure
                    // state.
                    if(!"".equals(item.getString("childrens"))) {
                        category.setHasChildren(true);
                    }

                    this.searchResult.allCategoryCount = this.searchResult.allCategoryCount + item.getInt("count");
                    this.searchResult.categoryItemsCache.add(category);
                }

                this.searchResult.categoryState = 1;
                if(this.searchResult.openedTab != 2) {
                    this.searchResult.categoryItems.clear();
                    // Row 0 is a synthetic entry with id 0 carrying the summed count, so
                    // lastCategoryIndex counts that row too. For example, counts 3, 5 and 2 give a
                    // first row of 10.
                    this.searchResult.categoryItems.add(new Category(0, "全部分类", this.searchResult.allCategoryCount, false));
                    this.searchResult.categoryItems.addAll(this.searchResult.categoryItemsCache);
                    ((Category)this.searchResult.categoryItems.get(this.searchResult.lastCategoryIndex)).setExpanded(true);
                    this.searchResult.categoryAdapter.notifyDataSetChanged();
                    this.searchResult.progressLayout.setVisibility(View.GONE);
                    // The list height is capped at three fifths of the screen
                    if(this.searchResult.itemHeight != 0) {
                        // With itemHeight 100 on a 1920-pixel screen, the cap is 1920 * 3 / 5 =
                        // 1152, so 13 rows give 1152 and 10 rows give 1000. An itemHeight of 0
                        // leaves the list sizes untouched.
                        if(this.searchResult.itemHeight * this.searchResult.categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                            this.searchResult.listLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                        } else {
                            this.searchResult.listLayoutParams.height = this.searchResult.itemHeight * this.searchResult.categoryItems.size();
                        }

                        this.searchResult.leftList.setLayoutParams(this.searchResult.listLayoutParams);
                        this.searchResult.rightList.setLayoutParams(this.searchResult.listLayoutParams);
                    }
                }

                // fillChildren is given the category JSON, the remembered indexes and
                // cachedCategoryChildren, which the sub list below then reads.
                this.searchResult.fillChildren(this.searchResult.categoriesJson, this.searchResult.lastCategoryIndex, this.searchResult.selectedChildIndex, this.searchResult.cachedCategoryChildren);
                if(this.searchResult.popupLayout.getVisibility() == View.VISIBLE && this.searchResult.openedTab == 1) {
                    this.searchResult.subItems.clear();
                    // The sub list is cleared even when there are no children, leaving it empty.
                    // Otherwise a synthetic first row with subtotalCount leads it, and
                    // selectedChildIndex counts that row.
                    if(this.searchResult.cachedCategoryChildren != null && this.searchResult.cachedCategoryChildren.size() != 0) {
                        this.searchResult.subItems.add(new Category(0, "全部", this.searchResult.subtotalCount, false));
                        this.searchResult.subItems.addAll(this.searchResult.cachedCategoryChildren);
                        ((Category)this.searchResult.subItems.get(this.searchResult.selectedChildIndex)).setExpanded(true);
                    }

                    this.searchResult.subItemAdapter.notifyDataSetChanged();
                }
                // Success returns here, so only a non-1 ret or an exception reaches the failure
                // state below.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.searchResult.categoryState = 2;
    }
}
