/*
 * Parses the answer to the area tree request. When ret is 1, it keeps the raw data array, builds
 * one Category per top-level area into localInfos while summing their counts, and sets
 * localLoadState to 1; any other ret or any parse error sets it to 2. If the area panel is open,
 * it also rebuilds the left list with a leading whole-city row, sizes both lists and fills the
 * right list with the sub-areas of the current row.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class LocalTreeListener implements Response.Listener<String> {
    final DiscountActivity activity;

    LocalTreeListener(DiscountActivity discountActivity) {
        this.activity = discountActivity;
    }

    /**
     * 获取区域列表返回
     */
    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ret") == 1) {
                // The raw array is kept because LeftItemClickListener reads sub-areas from it with
                // a position - 1 offset.
                activity.localJsonArray = jsonObject.getJSONArray("data");
                int groupNum = activity.localJsonArray.length();
                if (activity.localInfos == null) {
                    activity.localInfos = new ArrayList<Category>();
                } else {
                    activity.localInfos.clear();
                }
                activity.cateAllLocalCount = 0;
                for (int i = 0; i < groupNum; i++) {
                    JSONObject itemObj = activity.localJsonArray.getJSONObject(i);
                    Category category = new Category();
                    category.setId(itemObj.getInt("id"));
                    category.setName(itemObj.getString("name"));
                    category.setLabel(itemObj.getString("code"));
                    category.setCount(itemObj.getInt("count"));
                    // Only an empty-string "childrens" value marks a leaf; LeftItemClickListener
                    // selects leaves directly and opens a sub-list for the rest.
                    if (!"".equals(itemObj.getString("childrens"))) {
                        category.setHasChildren(true);
                    }
                    // The total feeds the whole-city row: areas with counts 5 and 8 give 13.
                    activity.cateAllLocalCount = activity.cateAllLocalCount + itemObj.getInt("count");
                    activity.localInfos.add(category);
                }
                activity.localLoadState = 1;

                // refresh the lists if the area panel is open
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.clickType == 2) {
                    activity.allCateInfos.clear();
                    activity.allCateInfos.add(new Category(0, "全城", activity.cateAllLocalCount, false));
                    activity.allCateInfos.addAll(activity.localInfos);
                    // After initLocalSelection, index 0 is the whole-city row and row k is
                    // localInfos element k-1.
                    activity.initLocalSelection();
                    activity.allCateInfos.get(activity.currentLocalPage).setExpanded(true);
                    activity.mCateleftAdapter.notifyDataSetChanged();
                    // Scrolls so the current row sits just below the bottom of anchor21.
                    activity.left_lv.setSelectionFromTop(activity.currentLocalPage, activity.anchor21.getBottom());
                    activity.progressbar.setVisibility(View.GONE);
                    // An itemHeight of 0 means LeftListLayoutListener has not measured yet, so
                    // sizing is skipped. Otherwise the height is rows times itemHeight, capped at
                    // three fifths of the screen: 8 rows of 100 give 800, and on a 1280-high
                    // screen the cap of 768 applies.
                    if (activity.itemHeight != 0) {
                        if (activity.itemHeight * activity.allCateInfos.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                            activity.itemParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                        } else {
                            activity.itemParams.height = activity.itemHeight * activity.allCateInfos.size();
                        }
                        activity.left_lv.setLayoutParams(activity.itemParams);
                        activity.right_lv.setLayoutParams(activity.itemParams);
                    }
                }

                // load child items
                if (activity.localSubItems == null) {
                    activity.localSubItems = new ArrayList<Category>();
                }
                // loadSubInfos receives the raw array, the current row, the checked sub-row and
                // localSubItems, whose contents are read back below.
                activity.loadSubInfos(activity.localJsonArray, activity.currentLocalPage, activity.tempCheckLocalSubPage, activity.localSubItems);
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.clickType == 2) {
                    activity.sub_cateInfos.clear();

                    // With no sub-areas the right list stays empty, without even an "all" row.
                    if (activity.localSubItems == null || activity.localSubItems.size() == 0) {
                        // show nothing
                    } else {
                        activity.sub_cateInfos.add(new Category(0, "全部", activity.allCateInfos.get(activity.currentLocalPage).getCount(), false));
                        activity.sub_cateInfos.addAll(activity.localSubItems);
                        // tempCheckLocalSubPage counts the "all" row at index 0.
                        activity.sub_cateInfos.get(activity.tempCheckLocalSubPage).setExpanded(true);
                    }
                    activity.mCaterightAdapter.notifyDataSetChanged();
                    activity.right_lv.setSelectionFromTop(activity.tempCheckLocalSubPage, activity.anchor21.getBottom());
                }
            } else {
                // A ret other than 1 is marked as a failure, the same as the error listener does.
                activity.localLoadState = 2;
            }
        } catch (Exception e) {
            activity.localLoadState = 2;
            e.printStackTrace();
        }
    }
}
