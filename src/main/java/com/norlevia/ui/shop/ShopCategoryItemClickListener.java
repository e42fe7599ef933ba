/*
 * Reacts to a tap on the left-hand list of the filter panel. The rows in categoryItems are
 * categories when selectedTab is 1 and areas otherwise, with a prepended 'all' row at position 0.
 * Tapping the 'all' row or a row without children sets the filter, closes the panel and reloads
 * the shop list. Tapping a row with children instead fills the right-hand list (areaItems) from
 * the raw JSON kept by the response listeners and leaves the panel open for
 * ShopSubCategoryItemClickListener. subFilter records the tapped parent so the right-hand 'all'
 * row can resolve to it.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopCategoryItemClickListener implements AdapterView.OnItemClickListener {

    ShopCategoryItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Collapse every row so that, after the next line, only the tapped one is expanded.
        for (Category category : fragment.categoryItems) {
            category.setExpanded(false);
        }
        fragment.categoryItems.get(position).setExpanded(true);
        fragment.categoryAdapter.notifyDataSetChanged();
        // Position 0 is the prepended 'all' row. On the category tab it clears the filter with
        // categoryId 0; on the area tab it falls back to the city id stored in the 'user'
        // preferences rather than 0.
        if (position == 0) {
            if (fragment.selectedTab == 1) {
                fragment.categoryChecked = true;
                fragment.categoryId = 0;
                fragment.categoryButton.setText("全部分类");
            } else {
                fragment.areaChecked = true;
                fragment.cityId = PreferenceUtils
                        .getPreference(KuLifeApplication.getInstance(), "user", "cityid");
                fragment.areaButton.setText("全部区域");
            }
            // Reset subFilter, close the panel and reload shops, then call loadAreaCounts
            // (category tab) or loadCategoryCounts with the current cityId (area tab).
            fragment.subFilter = 0;
            fragment.popLayout.setVisibility(View.GONE);
            fragment.loadShopPage();
            if (fragment.selectedTab == 1)
                fragment.loadAreaCounts();
            else
                fragment.loadCategoryCounts(fragment.cityId);
            // The 'all' row has no children, so the right-hand list is emptied, guarded against a
            // list that was never created.
            if (fragment.areaItems != null) {
                fragment.areaItems.clear();
                fragment.areaAdapter.notifyDataSetChanged();
            }
        } else {
            // Any other row unchecks the current tab's 'all' state and is remembered in subFilter,
            // which indexes categoryItems directly, 'all' row included.
            fragment.subFilter = position;
            if (fragment.selectedTab == 1)
                fragment.categoryChecked = false;
            else
                fragment.areaChecked = false;
            // A leaf row is applied at once: its name goes on the tab button and its id becomes
            // categoryId, or cityId as a string on the area tab.
            if (!fragment.categoryItems.get(fragment.subFilter)
                    .isHasChildren()) {
                fragment.popLayout.setVisibility(View.GONE);
                if (fragment.selectedTab == 1) {
                    fragment.categoryButton.setText(fragment.categoryItems
                            .get(fragment.subFilter).getName());
                    fragment.categoryId = fragment.categoryItems
                            .get(position).getId();
                } else {
                    fragment.areaButton.setText(fragment.categoryItems
                            .get(fragment.subFilter).getName());
                    fragment.cityId = String.valueOf(fragment.categoryItems.get(position)
                            .getId());
                }
                fragment.loadShopPage();
                // Clear the other tab's sub-list, creating it on first use, before calling that
                // tab's counts loader.
                if (fragment.selectedTab == 1) {
                    if (fragment.areaSubItems == null) {
                        fragment.areaSubItems = new ArrayList<>();
                    } else {
                        fragment.areaSubItems.clear();
                    }
                    fragment.loadAreaCounts();
                } else {
                    if (fragment.categorySubItems == null) {
                        fragment.categorySubItems = new ArrayList<>();
                    } else {
                        fragment.categorySubItems.clear();
                    }
                    fragment.loadCategoryCounts(fragment.cityId);
                }
                if (fragment.areaItems != null) {
                    fragment.areaItems.clear();
                    fragment.areaAdapter.notifyDataSetChanged();
                }
            } else {
                if (fragment.selectedTab == 1) {
                    try {
                        if (fragment.categorySubItems == null) {
                            fragment.categorySubItems = new ArrayList<>();
                        } else {
                            fragment.categorySubItems.clear();
                        }
                        // The raw JSON array has no 'all' row, so position - 1 lines up with
                        // categoryItems; tapping position 3 reads element 2. A JSON error is
                        // printed and leaves areaItems as it was, since it is only cleared after
                        // the loop.
                        JSONArray json = fragment.categoryJson.getJSONObject(position - 1).getJSONArray("childrens");
                        int systemCount = json.length();
                        // totalCount sums the children's counts for the right-hand 'all' row;
                        // children with counts 3, 5 and 2 give a row count of 10.
                        fragment.totalCount = 0;
                        for (int i = 0; i < systemCount; i++) {
                            JSONObject systemJsonObject = json
                                    .getJSONObject(i);
                            Category category = new Category();
                            category.setId(systemJsonObject.getInt("id"));
                            category.setName(systemJsonObject.getString("name"));
                            category.setCount(systemJsonObject.getInt("count"));
                            fragment.totalCount += systemJsonObject
                                    .getInt("count");
                            fragment.categorySubItems.add(category);
                        }
                        // The right-hand list becomes an 'all' row with id 0, which
                        // ShopSubCategoryItemClickListener resolves to the parent, followed by the
                        // children.
                        fragment.areaItems.clear();
                        fragment.areaItems.add(new Category(0, "全部",
                                fragment.totalCount, false));
                        fragment.areaItems.addAll(fragment.categorySubItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (fragment.areaSubItems == null) {
                            fragment.areaSubItems = new ArrayList<>();
                        } else {
                            fragment.areaSubItems.clear();
                        }
                        // Same build as the category branch, but read from listJson and collected
                        // into areaSubItems.
                        JSONArray json = fragment.listJson.getJSONObject(position - 1).getJSONArray("childrens");
                        int systemCount = json.length();
                        fragment.totalCount = 0;
                        for (int i = 0; i < systemCount; i++) {
                            JSONObject systemJsonObject = json.getJSONObject(i);
                            Category category = new Category();
                            category.setId(systemJsonObject.getInt("id"));
                            category.setName(systemJsonObject.getString("name"));
                            category.setCount(systemJsonObject.getInt("count"));
                            fragment.totalCount += systemJsonObject
                                    .getInt("count");
                            fragment.areaSubItems.add(category);
                        }
                        fragment.areaItems.clear();
                        fragment.areaItems.add(new Category(0, "全部",
                                fragment.totalCount, false));
                        fragment.areaItems.addAll(fragment.areaSubItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Refresh the right-hand list for either tab, whether or not the parse succeeded.
                fragment.areaAdapter.notifyDataSetChanged();
            }
        }
    }

    final ShopFragment fragment;

}
