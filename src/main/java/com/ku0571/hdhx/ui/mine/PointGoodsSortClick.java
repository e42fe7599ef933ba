/*
 * Applies a sort choice from the sort popup. It closes the popup, takes the sort key and label at
 * the tapped row, marks that row selected and reloads goods from the first page.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.AdapterView;

class PointGoodsSortClick implements AdapterView.OnItemClickListener {

        final PointGoods goods;

        PointGoodsSortClick(PointGoods goods) {
            this.goods = goods;
        }

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            goods.sortPopLayout.setVisibility(View.GONE);
            // sortKeys and sortLabels are parallel arrays indexed by the tapped row, so both must
            // cover every row.
            goods.order = goods.sortKeys[position];
            goods.sortTab.setText(goods.sortLabels[position]);
            // The page is reset to 1 before loadGoods runs.
            goods.pageIndex = 1;
            goods.sortAdapter.setSelected(position);
            goods.loadGoods();
        }
    }
