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
class CateTreeListener implements Response.Listener<String> {

    final DiscountActivity activity;

    CateTreeListener(DiscountActivity activity) {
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
                if (activity.cateInfos == null) {
                    activity.cateInfos = new ArrayList<>();
                } else {
                    activity.cateInfos.clear();
                }

                // The total is reset before summing so that repeated loads do not accumulate. For
                // counts 3 and 5 the "全部" row shows 8.
                activity.allCateCount = 0;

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

                    activity.allCateCount += jsonObject.getInt("count");

                    activity.cateInfos.add(item);
                }

                activity.cateLoadState = 1;

                // While panel 2 is open, the visible category list is left as is. Only
                // allCateItems is refreshed.
                if (activity.clickType != 2) {
                    activity.allCateInfos.clear();
                    activity.allCateInfos.add(new Category(0, "全部", activity.allCateCount, false));
                    activity.allCateInfos.addAll(activity.cateInfos);

                    activity.progressbar.setVisibility(View.GONE);

                    // An itemHeight of 0 means LeftListLayoutListener has not measured a row yet.
                    // The list height is capped at 3/5 of the screen. With a 1920 px screen the
                    // cap is 1152, so 10 rows of 60 px give 600.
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

                // This restores the previous selection when panel 1 is showing. savedCateIndex
                // must be a valid index into cateItems. Otherwise the exception sets cateMode to 2
                // after it was already set to 1.
                if (activity.popLayout.getVisibility() == View.VISIBLE && activity.clickType == 1) {
                    activity.restoreCateLocalState(KuLifeApplication.getInstance().getParentCategoryName());

                    activity.allCateInfos.get(activity.currentPage).setExpanded(true);
                    activity.mCateleftAdapter.notifyDataSetChanged();
                    activity.left_lv.setSelectionFromTop(activity.currentPage, activity.anchor21.getBottom());

                    activity.sub_cateInfos.clear();
                    if (activity.sub_localInfos == null) {
                        activity.sub_localInfos = new ArrayList<>();
                    }

                    activity.loadSubInfos(activity.cateJsonArray, activity.currentPage, activity.tempCheckCateSubPage, activity.sub_localInfos);

                    // Prepending "全部" shifts subCateItems down by one. savedSubIndex indexes
                    // subItems, which includes that row.
                    if (activity.sub_localInfos != null && activity.sub_localInfos.size() != 0) {
                        activity.sub_cateInfos.add(new Category(0, "全部",
                                activity.allCateInfos.get(activity.currentPage).getCount(), false));
                        activity.sub_cateInfos.addAll(activity.sub_localInfos);

                        activity.sub_cateInfos.get(activity.tempCheckCateSubPage).setExpanded(true);
                    }

                    activity.mCaterightAdapter.notifyDataSetChanged();
                    activity.right_lv.setSelectionFromTop(activity.tempCheckCateSubPage, activity.anchor21.getBottom());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.cateLoadState = 2;
    }
}
