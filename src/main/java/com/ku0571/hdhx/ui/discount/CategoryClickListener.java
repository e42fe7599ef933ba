package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles taps in the popup's left list. One list serves both the category panel and the area
 * panel, and openedPanel decides which state each tap changes.
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    CategoryClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only one left entry is expanded at a time. All are cleared before the tapped one is set.
        Iterator iterator = activity.cateItems.iterator();

        while (iterator.hasNext()) {
            ((Category) iterator.next()).setExpanded(false);
        }

        ((Category) activity.cateItems.get(position)).setExpanded(true);
        activity.leftAdapter.notifyDataSetChanged();

        // Panel 1 is the category panel, any other value the area panel
        if (position == 0) {
            // Row 0 is the "all" entry. It resets the filter of the open panel instead of opening
            // children.
            if (activity.openedPanel == 1) {
                activity.allCateChecked = true;
                activity.selectedCateId = 0;
                activity.cateTab.setText("全部");
                activity.titleView.setText("全部");
                // Saved and pending indexes both return to row 0, matching the expanded entry.
                activity.savedCateIndex = activity.pendingCateIndex = 0;
                KuLifeApplication.getInstance().setParentCategoryName(null);
                KuLifeApplication.getInstance().setParentCategoryId(0);
                KuLifeApplication.getInstance().setCategoryName(null);
                KuLifeApplication.getInstance().setCategoryId(0);
                // Clears the application-wide category choice: names become null, ids 0 and the
                // key empty.
                KuLifeApplication.getInstance().setCategoryKey("");
            } else {
                activity.allLocalChecked = true;
                // The whole-city choice falls back to the parent city id stored in the "user"
                // preferences. That id is also used as the search text.
                activity.cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid");
                KuLifeApplication.getInstance().setSearchText(activity.cityId);
                activity.localTab.setText("全城");
                activity.savedLocalIndex = activity.pendingLocalIndex = 0;
                KuLifeApplication.getInstance().setSelectedStoreId(0);
                KuLifeApplication.getInstance().setSortType(0);
            }

            activity.popLayout.setVisibility(View.GONE);
            // Every filter change restarts paging at page 1 before shops are reloaded.
            activity.pageIndex = 1;
            activity.loadShops();

            if (activity.openedPanel == 1) {
                activity.loadCategories();
            } else {
                activity.loadAreas(activity.cityId);
            }

            // subItems can be null if no entry with children was opened yet, so it is cleared only
            // when present.
            if (activity.subItems != null) {
                activity.subItems.clear();
                activity.rightAdapter.notifyDataSetChanged();
            }
        } else {
            if (activity.openedPanel == 1) {
                activity.allCateChecked = false;

                // An entry without children is a final choice: the popup closes and the filter
                // applies at once. Entries with children fall through to fill the right list.
                if (!((Category) activity.cateItems.get(position)).isHasChildren()) {
                    activity.pendingCateIndex = activity.savedCateIndex = position;
                    activity.popLayout.setVisibility(View.GONE);
                    activity.cateTab.setText(((Category) activity.cateItems.get(activity.savedCateIndex)).getName());
                    activity.titleView.setText(((Category) activity.cateItems.get(activity.savedCateIndex)).getName());
                    activity.selectedCateId = ((Category) activity.cateItems.get(activity.savedCateIndex)).getId();
                    // The entry's label is kept in sessionKey and stored below as the category
                    // key.
                    activity.sessionKey = ((Category) activity.cateItems.get(activity.savedCateIndex)).getLabel();
                    activity.pageIndex = 1;
                    activity.loadShops();

                    // Drops the area panel's cached children, which the area branch fills.
                    if (activity.localSubItems == null) {
                        activity.localSubItems = new ArrayList();
                    } else {
                        activity.localSubItems.clear();
                    }

                    activity.loadCategories();

                    if (activity.subItems != null) {
                        activity.subItems.clear();
                        activity.rightAdapter.notifyDataSetChanged();
                    }

                    // Read back from the tab text just set, so the parent name equals the entry's
                    // name.
                    KuLifeApplication.getInstance().setParentCategoryName(activity.cateTab.getText().toString());
                    KuLifeApplication.getInstance().setParentCategoryId(activity.selectedCateId);
                    // A top-level choice has no child, so the child name and id are cleared.
                    KuLifeApplication.getInstance().setCategoryName(null);
                    KuLifeApplication.getInstance().setCategoryId(0);
                    KuLifeApplication.getInstance().setCategoryKey(activity.sessionKey);
                    return;
                }
            } else {
                activity.allLocalChecked = false;

                if (!((Category) activity.cateItems.get(position)).isHasChildren()) {
                    activity.savedLocalIndex = activity.pendingLocalIndex = position;
                    activity.popLayout.setVisibility(View.GONE);
                    activity.localTab.setText(((Category) activity.cateItems.get(activity.savedLocalIndex)).getName());
                    // The id becomes text, so id 12 gives "12". It is both the search text and the
                    // argument to loadAreas.
                    activity.cityId = String.valueOf(((Category) activity.cateItems.get(activity.savedLocalIndex)).getId());
                    KuLifeApplication.getInstance().setSearchText(activity.cityId);
                    activity.pageIndex = 1;
                    activity.loadShops();

                    if (activity.subCateItems == null) {
                        activity.subCateItems = new ArrayList();
                    } else {
                        activity.subCateItems.clear();
                    }

                    activity.loadAreas(activity.cityId);

                    if (activity.subItems != null) {
                        activity.subItems.clear();
                        activity.rightAdapter.notifyDataSetChanged();
                    }

                    // Stores the left-list row index, not an id.
                    KuLifeApplication.getInstance().setSelectedStoreId(position);
                    KuLifeApplication.getInstance().setSortType(0);
                    return;
                }
            }

            // Entry with children: fill the right-hand list from the cached JSON
            if (activity.openedPanel == 1) {
                // Tapping the current entry again skips the rebuild and keeps the right list and
                // its highlight.
                if (position != activity.savedCateIndex) {
                    try {
                        if (activity.subCateItems == null) {
                            activity.subCateItems = new ArrayList();
                        } else {
                            activity.subCateItems.clear();
                        }

                        // The JSON has no element for the "all" row, so row n reads element n-1:
                        // row 3 reads index 2. A missing field or index throws, is caught below
                        // and leaves the lists partly filled.
                        JSONArray children = activity.cateJsonArray.getJSONObject(position - 1).getJSONArray("childrens");
                        int i = children.length();
                        // Sums the children's counts. For example, counts 4, 7 and 2 give 13.
                        activity.subItemCountSum = 0;

                        for (int j = 0; j < i; ++j) {
                            JSONObject child = children.getJSONObject(j);
                            Category category = new Category();
                            category.setId(child.getInt("id"));
                            category.setName(child.getString("name"));
                            category.setCount(child.getInt("count"));
                            activity.subItemCountSum = activity.subItemCountSum + child.getInt("count");
                            activity.subCateItems.add(category);
                        }

                        activity.subItems.clear();
                        // The right list always starts with an "all" row with id 0 and the
                        // parent's count, followed by the children.
                        activity.subItems.add(new Category(0, "全部", ((Category) activity.cateItems.get(position)).getCount(), false));
                        activity.subItems.addAll(activity.subCateItems);

                        // The earlier child highlight comes back only for the parent that owns it.
                        // savedSubIndex must fall inside the rebuilt list.
                        if (activity.pendingCateIndex == position) {
                            ((Category) activity.subItems.get(activity.savedSubIndex)).setExpanded(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Recorded even when unchanged or after a failure, so the next tap compares
                // against it.
                activity.savedCateIndex = position;
            } else {
                if (activity.savedLocalIndex != position) {
                    try {
                        if (activity.localSubItems == null) {
                            activity.localSubItems = new ArrayList();
                        } else {
                            activity.localSubItems.clear();
                        }

                        // Same offset as the category case: row n reads element n-1.
                        JSONArray children = activity.localJsonArray.getJSONObject(position - 1).getJSONArray("childrens");
                        int i = children.length();
                        activity.subItemCountSum = 0;

                        for (int j = 0; j < i; ++j) {
                            JSONObject child = children.getJSONObject(j);
                            Category category = new Category();
                            category.setId(child.getInt("id"));
                            category.setName(child.getString("name"));
                            category.setCount(child.getInt("count"));
                            activity.subItemCountSum = activity.subItemCountSum + child.getInt("count");
                            activity.localSubItems.add(category);
                        }

                        activity.subItems.clear();
                        activity.subItems.add(new Category(0, "全部", ((Category) activity.cateItems.get(position)).getCount(), false));
                        activity.subItems.addAll(activity.localSubItems);

                        if (activity.pendingLocalIndex == position) {
                            ((Category) activity.subItems.get(activity.savedLocalSubIndex)).setExpanded(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                activity.savedLocalIndex = position;
            }

            // Reached only for entries with children. The right list is shown from its first row.
            activity.rightAdapter.notifyDataSetChanged();
            activity.rightListView.setSelection(0);
        }
    }
}
