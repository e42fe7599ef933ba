/*
 * Handles taps on the right list of the filter popup, which holds the children of the row last
 * opened on the left. It highlights the tapped child, closes the popup and applies it as the
 * category or area filter according to popTab, with row 0 standing for the parent itself. It then
 * reloads goods and reloads the other tab's list.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

class PointGoodsSubCategoryClick implements AdapterView.OnItemClickListener {
        final PointGoods goods;

        PointGoodsSubCategoryClick(PointGoods parent) {
            this.goods = parent;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (Category c : goods.areaItems) {
                c.setExpanded(false);
            }

            goods.areaItems.get(position).setExpanded(true);
            goods.areaAdapter.notifyDataSetChanged();
            goods.popLayout.setVisibility(View.GONE);

            if (goods.popTab == 1) {
                // The left row that was opened becomes the applied category index.
                goods.cateIndex = goods.lastCateIndex;
                goods.cateSubPos = position;
                goods.categoryTab.setText(goods.areaItems.get(position).getName());
                goods.categoryId = goods.areaItems.get(position).getId();

                // Row 0 is the "全部" row with id 0, so the parent row's name and id are used
                // instead.
                if (position == 0) {
                    goods.categoryTab.setText(goods.categoryItems.get(goods.lastCateIndex).getName());
                    goods.categoryId = goods.categoryItems.get(goods.lastCateIndex).getId();
                }
            } else {
                goods.areaIndex = goods.lastAreaIndex;
                goods.areaPos = position;
                goods.areaTab.setText(goods.areaItems.get(position).getName());
                // Area ids are stored as strings in cityId, the value passed to loadCategories
                // below.
                goods.cityId = String.valueOf(goods.areaItems.get(position).getId());

                if (position == 0) {
                    goods.areaTab.setText(goods.categoryItems.get(goods.lastAreaIndex).getName());
                    goods.cityId = String.valueOf(goods.categoryItems.get(goods.lastAreaIndex).getId());
                }
            }

            goods.loadGoods();

            if (goods.popTab == 1) {
                // The other tab's children are emptied before that tab is reloaded.
                if (goods.localChildren == null) {
                    goods.localChildren = new ArrayList<Category>();
                } else {
                    goods.localChildren.clear();
                }

                if (goods.areaAdapter != null) {
                    goods.areaAdapter.notifyDataSetChanged();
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
        }
    }
