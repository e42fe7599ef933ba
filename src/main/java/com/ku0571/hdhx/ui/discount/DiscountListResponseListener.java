package com.ku0571.hdhx.ui.discount;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Volley callback for the area list. localMode becomes 1 on success, and 2 on a non-1 ret or any
 * parse error.
 */
class DiscountListResponseListener implements Response.Listener<String> {
    final DiscountActivity activity;

    DiscountListResponseListener(DiscountActivity discountActivity) {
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
                activity.localJsonArray = jsonObject.getJSONArray("data");
                int groupNum = activity.localJsonArray.length();
                if (activity.localItems == null) {
                    activity.localItems = new ArrayList<Category>();
                } else {
                    activity.localItems.clear();
                }
                // The total is rebuilt from zero on every response and feeds the "全城" row, e.g.
                // areas counting 3 and 5 give 8.
                activity.totalLocalCount = 0;
                for (int i = 0; i < groupNum; i++) {
                    JSONObject itemObj = activity.localJsonArray.getJSONObject(i);
                    Category category = new Category();
                    category.setId(itemObj.getInt("id"));
                    category.setName(itemObj.getString("name"));
                    category.setLabel(itemObj.getString("code"));
                    category.setCount(itemObj.getInt("count"));
                    // Any non-empty "childrens" value marks the area as having children. A missing
                    // key throws and sets localMode 2.
                    if (!"".equals(itemObj.getString("childrens"))) {
                        category.setHasChildren(true);
                    }
                    activity.totalLocalCount = activity.totalLocalCount + itemObj.getInt("count");
                    activity.localItems.add(category);
                }
                activity.localMode = 1;

                // refresh the lists if the area panel is open
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.openedPanel == 2) {
                    activity.cateItems.clear();
                    // Row 0 is the synthetic "全城" entry, so each area sits one position later in
                    // cateItems than in localItems.
                    activity.cateItems.add(new Category(0, "全城", activity.totalLocalCount, false));
                    activity.cateItems.addAll(activity.localItems);
                    activity.locateCurrentCity();
                    // savedLocalIndex indexes cateItems, including the "全城" row, and must be in
                    // range after locateCurrentCity.
                    activity.cateItems.get(activity.savedLocalIndex).setExpanded(true);
                    activity.leftAdapter.notifyDataSetChanged();
                    activity.leftListView.setSelectionFromTop(activity.savedLocalIndex, activity.anchorView.getBottom());
                    activity.progressBar.setVisibility(View.GONE);
                    // Heights stay untouched until an item height is known. The lists are capped
                    // at 3/5 of the screen height, e.g. 1200px on a 2000px screen.
                    if (activity.itemHeight != 0) {
                        if (activity.itemHeight * activity.cateItems.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                            activity.itemLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                        } else {
                            activity.itemLayoutParams.height = activity.itemHeight * activity.cateItems.size();
                        }
                        activity.leftListView.setLayoutParams(activity.itemLayoutParams);
                        activity.rightListView.setLayoutParams(activity.itemLayoutParams);
                    }
                }

                // load child items
                if (activity.localSubItems == null) {
                    activity.localSubItems = new ArrayList<Category>();
                }
                activity.loadChildItems(activity.localJsonArray, activity.savedLocalIndex, activity.savedLocalSubIndex, activity.localSubItems);
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.openedPanel == 2) {
                    activity.subItems.clear();

                    // With children present, a "全部" row carrying the selected area's count goes
                    // first. With none, the right list stays empty.
                    if (activity.localSubItems == null || activity.localSubItems.size() == 0) {
                        // show nothing
                    } else {
                        activity.subItems.add(new Category(0, "全部", activity.cateItems.get(activity.savedLocalIndex).getCount(), false));
                        activity.subItems.addAll(activity.localSubItems);
                        activity.subItems.get(activity.savedLocalSubIndex).setExpanded(true);
                    }
                    activity.rightAdapter.notifyDataSetChanged();
                    activity.rightListView.setSelectionFromTop(activity.savedLocalSubIndex, activity.anchorView.getBottom());
                }
            } else {
                activity.localMode = 2;
            }
        } catch (Exception e) {
            activity.localMode = 2;
            e.printStackTrace();
        }
    }
}
