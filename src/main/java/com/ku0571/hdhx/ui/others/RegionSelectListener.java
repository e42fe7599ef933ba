/*
 * Handles a tap on a row in the left dropdown list. The tap either commits that row as the filter
 * or, when the row has children, fills the right list with them. Position 0 is the first entry
 * that resets the filter. Other rows map to JSON entry position - 1, because that first entry is
 * prepended to categoryList ahead of the parsed items. Committing hides popLayout, calls
 * refreshResults and then reloads the list for the active tab. Choosing a parent leaves the popup
 * open for SubRegionSelectListener to finish the selection.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles taps in the left list. activeTab 1 means the category tab and any other value means the
 * area tab. The same categoryList backs both.
 */
class RegionSelectListener implements AdapterView.OnItemClickListener {
    final SearchResult searchResult;

    RegionSelectListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Only one row is expanded at a time: every flag is cleared before the tapped row is
        // marked, and the adapter is told to redraw.
        for (Category c : (List<Category>)searchResult.categoryList) {
            c.setExpanded(false);
        }
        ((Category)searchResult.categoryList.get(position)).setExpanded(true);
        searchResult.categoryAdapter.notifyDataSetChanged();
        // The reset branch sets the label and id to their first-entry values and sets both the
        // current and the last position to 0, so a later tap on any other parent always counts as
        // a new parent.
        if (position == 0) {
            if (searchResult.activeTab == 1) {
                // tab mode - 分类
                searchResult.categoryFlag = true;
                searchResult.categoryId = 0;
                searchResult.categoryTv.setText("\u5168\u90e8");
                searchResult.lastCategoryPos = searchResult.categoryPos = 0;
            } else {
                // tab mode - 区域
                searchResult.areaFlag = true;
                // For areas the reset id comes from the stored parentcityid preference rather than
                // from the list.
                searchResult.cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(),
                        "user", "parentcityid");
                searchResult.areaTv.setText("\u5168\u57ce");
                searchResult.lastAreaPos = searchResult.areaPos = 0;
            }
            // The right list is emptied because no parent is selected after a reset.
            if (searchResult.subCategoryList != null) {
                searchResult.subCategoryList.clear();
                searchResult.subCategoryAdapter.notifyDataSetChanged();
            }
            searchResult.sortState = 0;
            searchResult.popLayout.setVisibility(View.GONE);
            searchResult.refreshResults();
            if (searchResult.activeTab == 1) {
                searchResult.loadCategories();
            } else {
                searchResult.loadAreas();
            }
        } else {//除了”全部“，其他选项
            // sortState only stores the tapped position here, and the next lookup uses it to fetch
            // the same row.
            searchResult.sortState = position;
            if (searchResult.activeTab == 1) {
                searchResult.categoryFlag = false;
            } else {
                searchResult.areaFlag = false;
            }
            // A row without children is committed directly: its name becomes the tab label and its
            // id the filter. Areas convert the int id to the string cityId.
            if (!((Category)searchResult.categoryList.get(searchResult.sortState)).isHasChildren()) {
                searchResult.popLayout.setVisibility(View.GONE);
                if (searchResult.activeTab == 1) {
                    searchResult.lastCategoryPos =  position;
                    searchResult.categoryPos = position;
                    searchResult.categoryTv.setText(((Category)searchResult.categoryList.get(searchResult.lastCategoryPos)).getName());
                    searchResult.categoryId = ((Category)searchResult.categoryList.get(searchResult.lastCategoryPos)).getId();
                } else {
                    searchResult.lastAreaPos = position;
                    searchResult.areaPos = position;
                    searchResult.areaTv.setText(((Category)searchResult.categoryList.get(searchResult.lastAreaPos)).getName());
                    searchResult.cityId = String.valueOf(((Category)searchResult.categoryList.get(searchResult.lastAreaPos)).getId());
                }
                searchResult.refreshResults();
                if (searchResult.activeTab == 1) {
                    searchResult.loadCategories();
                } else {
                    searchResult.loadAreas();
                }
            } else {//有二级分类
                if (searchResult.activeTab == 1) { // 分类
                    // The right list is rebuilt only when a different parent is tapped. Tapping
                    // the same parent again keeps the existing children and their expanded state.
                    if (position != searchResult.lastCategoryPos) {
                        try {
                            if (searchResult.subCategories == null) {
                                searchResult.subCategories = new ArrayList<Category>();
                            } else {
                                searchResult.subCategories.clear();
                            }
                            // Tapping row 3 reads categoryJson entry 2, since row 0 is the
                            // prepended first entry.
                            JSONArray children = searchResult.categoryJson
                                    .getJSONObject(position - 1).getJSONArray("childrens");
                            int len = children.length();
                            // totalCount is reset and then sums the count of each child that has
                            // one; children without a count get no setCount call.
                            searchResult.totalCount = 0;
                            for (int m = 0; m < len; m++) {
                                JSONObject _obj = children.getJSONObject(m);
                                Category ct = new Category();
                                ct.setId(_obj.getInt("id"));
                                ct.setName(_obj.getString("name"));
                                if (!_obj.isNull("count")) {
                                    ct.setCount((int) _obj.getInt("count"));
                                    searchResult.totalCount += _obj.getInt("count");
                                }
                                searchResult.subCategories.add(ct);
                            }
                            // subCategoryList is cleared only after every child parses. If parsing
                            // throws, it keeps its earlier contents, while subCategories may be
                            // partly filled.
                            searchResult.subCategoryList.clear();
                            // The right list starts with an id 0 entry carrying the parent's
                            // count, followed by the children. SubRegionSelectListener maps a tap
                            // on that entry back to the parent.
                            searchResult.subCategoryList.add(new Category(0,"\u5168\u90e8",((Category) searchResult.categoryList.get(position)).getCount(),false));
                            searchResult.subCategoryList.addAll(searchResult.subCategories);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // lastCategoryPos records the highlighted parent, but categoryPos stays
                    // unchanged until a child is chosen in SubRegionSelectListener.
                    searchResult.lastCategoryPos = position;
                } else {//区域
                    // The area branch uses the same rebuild rule and position - 1 offset as the
                    // category branch, reading areaJson and filling subAreas.
                    if (searchResult.lastAreaPos != position) {
                        try {
                            if (searchResult.subAreas == null) {
                                searchResult.subAreas = new ArrayList<Category>();
                            } else {
                                searchResult.subAreas.clear();
                            }
                            JSONArray children = searchResult.areaJson.getJSONObject(
                                    position - 1).getJSONArray("childrens");
                            int len = children.length();
                            searchResult.totalCount = 0;
                            for (int m = 0; m < len; m++) {
                                JSONObject _obj = children.getJSONObject(m);
                                Category ct = new Category();
                                ct.setId(_obj.getInt("id"));
                                ct.setName(_obj.getString("name"));
                                if (!_obj.isNull("count")) {
                                    ct.setCount((int) _obj.getInt("count"));
                                    searchResult.totalCount += _obj.getInt("count");
                                }
                                searchResult.subAreas.add(ct);
                            }
                            searchResult.subCategoryList.clear();
                            searchResult.subCategoryList.add(new Category(0,"\u5168\u90e8",((Category)searchResult.categoryList.get(position)).getCount(),false));
                            searchResult.subCategoryList.addAll(searchResult.subAreas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    searchResult.lastAreaPos = position;
                }
                // The right list is redrawn and scrolled to the top whether or not it was rebuilt.
                searchResult.subCategoryAdapter.notifyDataSetChanged();
                searchResult.rightListView.setSelection(0);
            }
        }
    }
}
