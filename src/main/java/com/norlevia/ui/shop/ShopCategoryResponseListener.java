/*
 * Parses the category list response into Category rows and, when the category tab is active,
 * refills the panel's left list with them. The raw 'data' array is kept in categoryJson so that
 * ShopCategoryItemClickListener can read a parent's children later. categoryState records the
 * outcome: 1 on success, and 2 when 'ret' is not 1 or parsing throws, in which case both panels
 * are hidden. The list height is recomputed from itemHeight, which ShopPanelLayoutListener
 * measures.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class ShopCategoryResponseListener implements Response.Listener<String> {

    ShopCategoryResponseListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleCategoryResponse(response);
    }

    public void handleCategoryResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("ret");
            if (result == 1) {
                // Kept whole, because child rows are built from it only when a parent is tapped.
                fragment.categoryJson = jsonObject.getJSONArray("data");
                int count = fragment.categoryJson.length();
                if (fragment.categoryChildren == null) {
                    fragment.categoryChildren = new ArrayList<>();
                } else {
                    fragment.categoryChildren.clear();
                }
                fragment.categoryCount = 0;
                for (int i = 0; i < count; i++) {
                    JSONObject json = fragment.categoryJson.getJSONObject(i);
                    Category category = new Category();
                    category.setId(json.getInt("id"));
                    category.setName(json.getString("name"));
                    category.setCount(json.getInt("count"));
                    // Any 'childrens' value other than an empty string marks the row as a parent.
                    // A missing key throws and lands in the catch, which fails the whole list.
                    if (!"".equals(json.getString("childrens"))) {
                        category.setHasChildren(true);
                    }
                    // The total shown on the prepended 'all categories' row; counts 4, 6 and 10
                    // give 20.
                    fragment.categoryCount += json.getInt("count");
                    fragment.categoryChildren.add(category);
                }
                fragment.categoryState = 1;
                // The panel is only touched on the category tab; otherwise the parsed rows wait in
                // categoryChildren. The right list is emptied because no parent is selected yet.
                if (fragment.selectedTab == 1) {
                    fragment.areaItems.clear();
                    fragment.areaAdapter.notifyDataSetChanged();
                    fragment.progressLayout.setVisibility(View.GONE);
                    fragment.categoryItems.clear();
                    fragment.categoryItems.add(new Category(0, "全部分类",
                            fragment.categoryCount, false));
                    fragment.categoryItems.addAll(fragment.categoryChildren);
                    fragment.categoryAdapter.notifyDataSetChanged();
                    fragment.progressLayout.setVisibility(View.GONE);
                    // itemHeight stays 0 until a row has been measured, so resizing is skipped
                    // until then.
                    if (fragment.itemHeight != 0) {
                        int height = fragment.itemHeight
                                * fragment.categoryItems.size();
                        // Both lists share popupParams, capped at three fifths of the screen
                        // height. With itemHeight 100 and 9 rows, 900 exceeds the 768 cap on a
                        // 1280-pixel screen, so 768 is used; 5 rows would give 500.
                        if (height >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                            fragment.popupParams
                                    .height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                        } else {
                            fragment.popupParams.height = fragment.itemHeight
                                    * fragment.categoryItems.size();
                        }
                        fragment.leftList.setLayoutParams(fragment.popupParams);
                        fragment.rightList.setLayoutParams(fragment.popupParams);
                    }
                }
            } else {
                // A 'ret' other than 1 is handled like a parse error.
                fragment.categoryState = 2;
                if (fragment.popLayout.getVisibility() == View.VISIBLE) {
                    fragment.popLayout.setVisibility(View.GONE);
                }
                if (fragment.sortLayout.getVisibility() == View.VISIBLE) {
                    fragment.sortLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.categoryState = 2;
            if (fragment.popLayout.getVisibility() == View.VISIBLE) {
                fragment.popLayout.setVisibility(View.GONE);
            }
            if (fragment.sortLayout.getVisibility() == View.VISIBLE) {
                fragment.sortLayout.setVisibility(View.GONE);
            }
        }
    }

    final ShopFragment fragment;

}
