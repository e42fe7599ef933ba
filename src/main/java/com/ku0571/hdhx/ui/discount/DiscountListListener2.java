package com.ku0571.hdhx.ui.discount;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This listener loads and shows the category list
 */
class DiscountListListener2 implements Response.Listener<String> {

    final DiscountActivity activity;

    DiscountListListener2(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        onCategoriesLoaded(response);
    }

    /**
     * Success sets cateMode to 1 and returns. A non-1 ret or any exception, including a missing
     * key in one entry, sets cateMode to 2.
     */
    public void onCategoriesLoaded(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            if (jObject.getInt("ret") == 1) {
                activity.cateJsonArray = jObject.getJSONArray("data");
                int length = activity.cateJsonArray.length();

                // The list is reused and cleared so that a reload does not duplicate categories.
                if (activity.allCateItems == null) {
                    activity.allCateItems = new ArrayList<>();
                } else {
                    activity.allCateItems.clear();
                }

                // The total is reset before summing so that repeated loads do not accumulate. For
                // counts 3 and 5 the "全部" row shows 8.
                activity.totalCateCount = 0;

                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = activity.cateJsonArray.getJSONObject(i);

                    Category item = new Category();

                    item.setId(jsonObject.getInt("id"));
                    item.setName(jsonObject.getString("name"));
                    item.setLabel(jsonObject.getString("code"));
                    item.setCount(jsonObject.getInt("count"));


                    // An empty "childrens" string means the category has no children. Any other
                    // value marks it expandable.
                    if (!"".equals(jsonObject.getString("childrens"))) {
                        item.setHasChildren(true);
                    }

                    activity.totalCateCount += jsonObject.getInt("count");

                    activity.allCateItems.add(item);
                }

                activity.cateMode = 1;

                // While panel 2 is open, the visible category list is left as is. Only
                // allCateItems is refreshed.
                if (activity.openedPanel != 2) {
                    activity.cateItems.clear();
                    activity.cateItems.add(new Category(0, "全部", activity.totalCateCount, false));
                    activity.cateItems.addAll(activity.allCateItems);

                    activity.progressBar.setVisibility(View.GONE);

                    // An itemHeight of 0 means MeasureLayoutListener has not measured a row yet.
                    // The list height is capped at 3/5 of the screen. With a 1920 px screen the
                    // cap is 1152, so 10 rows of 60 px give 600.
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

                // This restores the previous selection when panel 1 is showing. savedCateIndex
                // must be a valid index into cateItems. Otherwise the exception sets cateMode to 2
                // after it was already set to 1.
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.openedPanel == 1) {
                    activity.restoreCitySelection(KuLifeApplication.getInstance().getParentCategoryName());

                    activity.cateItems.get(activity.savedCateIndex).setExpanded(true);
                    activity.leftAdapter.notifyDataSetChanged();
                    activity.leftListView.setSelectionFromTop(activity.savedCateIndex, activity.anchorView.getBottom());

                    activity.subItems.clear();
                    if (activity.subCateItems == null) {
                        activity.subCateItems = new ArrayList<>();
                    }

                    activity.loadChildItems(activity.cateJsonArray, activity.savedCateIndex, activity.savedSubIndex, activity.subCateItems);

                    // Prepending "全部" shifts subCateItems down by one. savedSubIndex indexes
                    // subItems, which includes that row.
                    if (activity.subCateItems != null && activity.subCateItems.size() != 0) {
                        activity.subItems.add(new Category(0, "全部",
                                activity.cateItems.get(activity.savedCateIndex).getCount(), false));
                        activity.subItems.addAll(activity.subCateItems);

                        activity.subItems.get(activity.savedSubIndex).setExpanded(true);
                    }

                    activity.rightAdapter.notifyDataSetChanged();
                    activity.rightListView.setSelectionFromTop(activity.savedSubIndex, activity.anchorView.getBottom());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.cateMode = 2;
    }
}
