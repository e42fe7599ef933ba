/*
 * Handles a tap on the right-hand sub-list. It marks the tapped row as the only expanded one,
 * closes the panel, commits the current left row and this sub-row as the checked pair, applies the
 * filter and reloads the shops from page 1. Row 0 is the "all" entry and stands for the parent, so
 * for it the name and id come from allCateInfos at the current left row. Category mode writes the
 * parent and child names, the ids and the parent label as key to the application; area mode writes
 * the area id and the two row indexes.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;
import java.util.Iterator;

class RightItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    RightItemClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Iterator iterator = activity.sub_cateInfos.iterator();

        while (iterator.hasNext()) {
            ((Category) iterator.next()).setExpanded(false);
        }

        ((Category) activity.sub_cateInfos.get(position)).setExpanded(true);
        activity.mCaterightAdapter.notifyDataSetChanged();
        activity.popLayout.setVisibility(View.GONE);

        if (activity.clickType == 1) {
            // The checked pages are committed only here, which lets LeftItemClickListener
            // re-highlight this sub-row when the same parent is opened again.
            activity.tempcheckCatePage = activity.currentPage;
            activity.tempCheckCateSubPage = position;
            activity.allCateTv.setText(((Category) activity.sub_cateInfos.get(position)).getName());
            activity.discount_title.setText(((Category) activity.sub_cateInfos.get(position)).getName());
            // The id is first taken from the sub-row and then replaced for row 0: row 0 under a
            // category with id 7 gives topCateId 7 instead of the "all" row's 0.
            activity.topCateId = ((Category) activity.sub_cateInfos.get(position)).getId();

            // The first entry stands for the whole parent category
            if (position == 0) {
                activity.allCateTv.setText(((Category) activity.allCateInfos.get(activity.currentPage)).getName());
                activity.discount_title.setText(((Category) activity.allCateInfos.get(activity.currentPage)).getName());
                activity.topCateId = ((Category) activity.allCateInfos.get(activity.currentPage)).getId();
            }

            KuLifeApplication.getInstance().setParentCategoryName(((Category) activity.allCateInfos.get(activity.currentPage)).getName());
            KuLifeApplication.getInstance().setParentCategoryId(((Category) activity.allCateInfos.get(activity.currentPage)).getId());
            // The child name is read back from allCateTv, so for row 0 it equals the parent name.
            KuLifeApplication.getInstance().setCategoryName(activity.allCateTv.getText().toString());
            KuLifeApplication.getInstance().setCategoryId(activity.topCateId);
            KuLifeApplication.getInstance().setCategoryKey(((Category) activity.allCateInfos.get(activity.currentPage)).getLabel());
        } else {
            activity.tempcheckLocalPage = activity.currentLocalPage;
            activity.tempCheckLocalSubPage = position;
            activity.allLocalTv.setText(((Category) activity.sub_cateInfos.get(position)).getName());
            // where holds the id as text; for row 0 the parent area id is used, so id 12 gives
            // "12".
            activity.where = String.valueOf(((Category) activity.sub_cateInfos.get(position)).getId());

            if (position == 0) {
                activity.allLocalTv.setText(((Category) activity.allCateInfos.get(activity.currentLocalPage)).getName());
                activity.where = String.valueOf(((Category) activity.allCateInfos.get(activity.currentLocalPage)).getId());
            }

            KuLifeApplication.getInstance().setAreaId(activity.where);
            // The store and sort-type slots receive the left row index and the sub-row index.
            KuLifeApplication.getInstance().setSelectedStoreId(activity.currentLocalPage);
            KuLifeApplication.getInstance().setSortType(activity.tempCheckLocalSubPage);
        }

        activity.pageIndex = 1;
        activity.loadShops();

        // After the reload, category mode empties localSubItems and calls loadCateLocal, while
        // area mode empties sub_localInfos and calls checkLocal with the new area id.
        if (activity.clickType == 1) {
            if (activity.localSubItems == null) {
                activity.localSubItems = new ArrayList();
            } else {
                activity.localSubItems.clear();
            }

            if (activity.mCaterightAdapter != null) {
                activity.mCaterightAdapter.notifyDataSetChanged();
            }

            activity.loadCateLocal();
        } else {
            if (activity.sub_localInfos == null) {
                activity.sub_localInfos = new ArrayList();
            } else {
                activity.sub_localInfos.clear();
            }

            activity.checkLocal(activity.where);
        }
    }
}
