/*
 * Parses the area list response into Category rows in areaChildren, summing their counts into
 * areaCount. The raw 'data' array is kept in listJson so that ShopCategoryItemClickListener can
 * build a parent's sub-areas later. areaState becomes 1 on success and 2 when 'ret' is not 1 or
 * parsing throws, and on failure both panels are hidden. The left list is refilled only while the
 * panel is visible on the area tab, with an 'all areas' row first.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class ShopRegionResponseListener implements Response.Listener<String> {

    ShopRegionResponseListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleRegionResponse(response);
    }

    public void handleRegionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("ret");
            if (result == 1) {
                fragment.listJson = jsonObject.getJSONArray("data");
                int count = fragment.listJson.length();
                if (fragment.areaChildren == null) {
                    fragment.areaChildren = new ArrayList<>();
                } else {
                    fragment.areaChildren.clear();
                }
                fragment.areaCount = 0;
                for (int i = 0; i < count; i++) {
                    JSONObject json = fragment.listJson.getJSONObject(i);
                    Category category = new Category();
                    category.setId(json.getInt("id"));
                    category.setName(json.getString("name"));
                    category.setCount(json.getInt("count"));
                    // Any 'childrens' value other than an empty string marks the area as a parent.
                    // A missing key throws and fails the whole response.
                    if (!"".equals(json.getString("childrens"))) {
                        category.setHasChildren(true);
                    }
                    // The 'all areas' row shows this total; counts 2, 7 and 1 give 10.
                    fragment.areaCount += json.getInt("count");
                    fragment.areaChildren.add(category);
                }
                fragment.areaState = 1;
                // If the panel is closed or the category tab is showing, the rows wait in
                // areaChildren.
                if (fragment.popLayout.getVisibility() == View.VISIBLE && fragment.selectedTab == 2) {
                    fragment.categoryItems.clear();
                    fragment.selectedTab = 2;
                    fragment.categoryItems.add(new Category(0, "全部区域",
                            fragment.areaCount, false));
                    fragment.categoryItems.addAll(fragment.areaChildren);
                    fragment.categoryAdapter.notifyDataSetChanged();
                    fragment.progressLayout.setVisibility(View.GONE);
                    // Skipped until itemHeight has been measured. Otherwise the height is
                    // itemHeight times the row count, capped at three fifths of the screen height,
                    // and applied to both lists.
                    if (fragment.itemHeight != 0) {
                        int height = fragment.itemHeight
                                * fragment.categoryItems.size();
                        if (height >= KuLifeApplication.getInstance()
                                .getScreenHeight() * 3 / 5) {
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
                // A 'ret' other than 1 keeps the previous listJson and areaChildren but marks the
                // area data as failed.
                fragment.areaState = 2;
                if (fragment.popLayout.getVisibility() == View.VISIBLE) {
                    fragment.popLayout.setVisibility(View.GONE);
                }
                if (fragment.sortLayout.getVisibility() == View.VISIBLE) {
                    fragment.sortLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.areaState = 2;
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
