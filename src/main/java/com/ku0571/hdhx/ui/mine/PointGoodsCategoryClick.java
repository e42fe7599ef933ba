/*
 * Handles taps on the left list of the points goods filter popup, which holds categories when
 * popTab is 1 and areas otherwise. Row 0 is the all row: it resets the filter, closes the popup
 * and reloads. A leaf row applies that entry as the filter, closes the popup, reloads goods and
 * reloads the other tab's list. A row with children keeps the popup open and fills the right list
 * from the raw JSON children, led by a "全部" row that carries the summed child count. Every value
 * is read and written on the shared PointGoods instance, which PointGoodsSubCategoryClick and
 * CategoryResponseListener also use.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PointGoodsCategoryClick implements AdapterView.OnItemClickListener {
        final PointGoods goods;

        PointGoodsCategoryClick(PointGoods parent) {
            this.goods = parent;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // All rows are cleared and then the tapped row is set, so exactly one row is
            // highlighted.
            for (Category c : goods.categoryItems) {
                c.setExpanded(false);
            }

            goods.categoryItems.get(position).setExpanded(true);
            goods.categoryAdapter.notifyDataSetChanged();

            if (position == 0) {
                if (goods.popTab == 1) {
                    goods.cateChecked = true;
                    // Category id 0 and index 0 select the all row.
                    goods.categoryId = 0;
                    goods.categoryTab.setText("全部分类");
                    goods.lastCateIndex = goods.cateIndex = 0;
                } else {
                    goods.areaChecked = true;
                    // Resetting the area restores the city id saved in preferences under
                    // "user"/"cityid".
                    goods.cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
                    goods.areaTab.setText("全部区域");
                    goods.lastAreaIndex = goods.areaIndex = 0;
                }

                goods.lastPopTab = 0;
                goods.popLayout.setVisibility(View.GONE);
                // Goods reload first, then the other tab's list reloads: a category choice reloads
                // areas, and an area choice reloads categories for cityId.
                goods.loadGoods();

                if (goods.popTab == 1)
                    goods.loadAreas();
                else
                    goods.loadCategories(goods.cityId);

                // The right list is emptied because the all row has no children.
                if (goods.areaItems != null) {
                    goods.areaItems.clear();
                    goods.areaAdapter.notifyDataSetChanged();
                }
            } else {
                // lastPopTab holds the tapped row, and the next check reads it back.
                goods.lastPopTab = position;

                if (goods.popTab == 1) // 如果当前显示的是分类
                    goods.cateChecked = false;
                else
                    goods.areaChecked = false;

                if (!goods.categoryItems.get(goods.lastPopTab).isHasChildren()) {// 如果要选择的是最底层的分类
                    goods.popLayout.setVisibility(View.GONE);

                    if (goods.popTab == 1) {
                        // Both the applied index and the last-opened index move to this row.
                        goods.cateIndex = goods.lastCateIndex = position;
                        goods.categoryTab.setText(goods.categoryItems.get(goods.lastCateIndex).getName());
                        goods.categoryId = goods.categoryItems.get(goods.lastCateIndex).getId();
                    } else {
                        goods.lastAreaIndex = goods.areaIndex = position;
                        goods.areaTab.setText(goods.categoryItems.get(goods.lastAreaIndex).getName());
                        // The area id goes into cityId as a string, which is the value
                        // loadCategories receives.
                        goods.cityId = String.valueOf(goods.categoryItems.get(goods.lastAreaIndex).getId());
                    }

                    goods.loadGoods();

                    // The other tab's child list is emptied before that tab is reloaded.
                    if (goods.popTab == 1) {
                        if (goods.localChildren == null) {
                            goods.localChildren = new ArrayList<Category>();
                        } else {
                            goods.localChildren.clear();
                        }

                        goods.loadAreas();
                    } else {
                        if (goods.cateChildren == null) {
                            goods.cateChildren = new ArrayList<Category>();
                        } else {
                            goods.cateChildren.clear();
                        }

                        goods.loadCategories(goods.cityId);
                    }

                    if (goods.areaItems != null) {
                        goods.areaItems.clear();
                        goods.areaAdapter.notifyDataSetChanged();
                    }
                } else {

                    if (goods.popTab == 1) {
                        // Tapping the parent that is already open skips the rebuild, so the right
                        // list keeps its contents and only scrolls back to the top.
                        if (position != goods.lastCateIndex) {
                            try {
                                if (goods.cateChildren == null) {
                                    goods.cateChildren = new ArrayList<Category>();
                                } else {
                                    goods.cateChildren.clear();
                                }

                                // The index is position - 1 because row 0 is the all row, so row 3
                                // reads categoryJson entry 2.
                                JSONArray childrenJson = goods.categoryJson.getJSONObject(position - 1).getJSONArray("childrens");

                                int length = childrenJson.length();
                                // subCount is reset and then summed over the children, so counts 4
                                // and 6 give a "全部" row of 10.
                                goods.subCount = 0;

                                for (int i = 0; i < length; i++) {
                                    JSONObject child = childrenJson.getJSONObject(i);
                                    Category subCate = new Category();

                                    subCate.setId(child.getInt("id"));
                                    subCate.setName(child.getString("name"));
                                    subCate.setCount(child.getInt("count"));
                                    goods.subCount += child.getInt("count");
                                    goods.cateChildren.add(subCate);
                                }

                                // areaItems must already exist here; the right list becomes the
                                // all row followed by the children.
                                goods.areaItems.clear();
                                goods.areaItems.add(new Category(0, "全部", goods.subCount, false));
                                goods.areaItems.addAll(goods.cateChildren);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The index is recorded even when the rebuild failed.
                        goods.lastCateIndex = position;
                    } else {
                        if (goods.lastAreaIndex != position) {
                            try {
                                if (goods.localChildren == null) {
                                    goods.localChildren = new ArrayList<Category>();
                                } else {
                                    goods.localChildren.clear();
                                }

                                // This mirrors the category branch but reads areaJson and fills
                                // localChildren.
                                JSONArray childrenJson = goods.areaJson.getJSONObject(position - 1).getJSONArray("childrens");

                                int length = childrenJson.length();
                                goods.subCount = 0;

                                for (int i = 0; i < length; i++) {
                                    JSONObject child = childrenJson.getJSONObject(i);
                                    Category subCate = new Category();

                                    subCate.setId(child.getInt("id"));
                                    subCate.setName(child.getString("name"));
                                    subCate.setCount(child.getInt("count"));
                                    goods.subCount += child.getInt("count");
                                    goods.localChildren.add(subCate);
                                }

                                goods.areaItems.clear();
                                goods.areaItems.add(new Category(0, "全部", goods.subCount, false));
                                goods.areaItems.addAll(goods.localChildren);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        goods.lastAreaIndex = position;
                    }

                    // In both branches the right list is refreshed and scrolled to its first row.
                    goods.areaAdapter.notifyDataSetChanged();
                    goods.rightList.setSelection(0);
                }
            }
        }
    }
