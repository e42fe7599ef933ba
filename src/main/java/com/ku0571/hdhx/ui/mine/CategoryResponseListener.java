/*
 * Handles the area list response for the points goods screen. It parses the top-level areas into
 * PointGoods.areaSource and totals their counts. It sets areaState to 1 on success and 2 on any
 * failure. When the filter popup is open on the area tab (popTab 2), it also rebuilds the left
 * list with a leading "全部区域" row, sizes both lists, then fills the right list with the children of
 * the last chosen area. Every value it writes lives on the shared PointGoods instance, which the
 * click listeners read later.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class CategoryResponseListener implements Response.Listener<String> {
        final PointGoods goods;

        CategoryResponseListener(PointGoods goods) {
            this.goods = goods;
        }

        public void handleResponse(String response) {
            // The placeholder view is removed before parsing, so it goes away whether the response
            // succeeds or fails.
            if (goods.containerView != null) {
                ((ViewGroup) goods.containerView.getParent()).removeView(goods.containerView);
                goods.containerView = null;
            }

            try {
                JSONObject object = new JSONObject(response);

                // Only ret 1 counts as success; any other value stores the server message and
                // marks the load as failed.
                if (object.getInt("ret") == 1) {
                    goods.areaJson = object.getJSONArray("data");

                    int count = goods.areaJson.length();

                    // The existing list is cleared and reused, so a repeated response does not
                    // append to old entries.
                    if (goods.areaSource == null) {
                        goods.areaSource = new ArrayList<Category>();
                    } else {
                        goods.areaSource.clear();
                    }

                    // The total is reset before summing, so the "全部区域" row shows only this
                    // response's total; counts 3, 5 and 2 give 10.
                    goods.totalAreaCount = 0;

                    for (int i = 0; i < count; i++) {
                        JSONObject area = goods.areaJson.getJSONObject(i);
                        Category c = new Category();
                        c.setId(area.getInt("id"));
                        c.setName(area.getString("name"));
                        c.setCount(area.getInt("count"));

                        // An empty "childrens" string marks a leaf area; any other value means the
                        // area can be expanded.
                        if (!"".equals(area.getString("childrens")))
                            c.setHasChildren(true);

                        goods.totalAreaCount += area.getInt("count");
                        goods.areaSource.add(c);
                    }

                    goods.areaState = 1;

                    // The popup lists are only touched when the area tab is on screen; otherwise
                    // the parsed data just waits in areaSource.
                    if (goods.popLayout.getVisibility() == View.VISIBLE && goods.popTab == 2) {
                        goods.categoryItems.clear();
                        goods.categoryItems.add(new Category(0, "全部区域", goods.totalAreaCount, false));
                        goods.categoryItems.addAll(goods.areaSource);

                        // lastAreaIndex counts the leading all row, so index 0 highlights "全部区域"
                        // and index n highlights the nth area.
                        goods.categoryItems.get(goods.lastAreaIndex).setExpanded(true);
                        goods.categoryAdapter.notifyDataSetChanged();
                        goods.progressBar.setVisibility(View.GONE);

                        // 列表高度最多为屏幕高度的3/5
                        if (goods.itemHeight != 0) {
                            // The multiply comes before the divide in integer math. On a 1920 px
                            // screen the cap is 1152, so 12 rows of 100 px (1200) are capped while
                            // 10 rows (1000) keep their own height.
                            if (goods.itemHeight * goods.categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)
                                goods.popLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                            else
                                goods.popLayoutParams.height = goods.itemHeight * goods.categoryItems.size();
                            goods.leftList.setLayoutParams(goods.popLayoutParams);
                            goods.rightList.setLayoutParams(goods.popLayoutParams);
                        }
                    }

                    // This runs whether or not the popup is visible; the block below reads
                    // localChildren after it.
                    goods.fillSubCategories(goods.areaJson, goods.lastAreaIndex, goods.areaPos, goods.localChildren);

                    if (goods.popLayout.getVisibility() == View.VISIBLE && goods.popTab == 2) {
                        goods.areaItems.clear();

                        // With no children the right list stays empty, so a leaf area shows
                        // nothing on the right.
                        if (goods.localChildren != null && goods.localChildren.size() != 0) {
                            goods.areaItems.add(new Category(0, "全部", goods.subCount, false));
                            goods.areaItems.addAll(goods.localChildren);

                            // areaPos includes the leading "全部" row, so 0 highlights that row.
                            goods.areaItems.get(goods.areaPos).setExpanded(true);
                        }

                        goods.areaAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the server message is stored in keyword.
                    goods.keyword = object.getString("msg");
                    goods.areaState = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error, such as a missing "count" field, also counts as a failed load.
                goods.areaState = 2;
            }
        }

        @Override
        public void onResponse(String response) {
            // Volley delivers the body here, and all the work is done in handleResponse.
            handleResponse(response);
        }
    }
