package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles taps in the right list of child entries and applies the choice to the open panel.
 */
class SubCategoryClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    SubCategoryClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only one child is expanded at a time.
        Iterator iterator = activity.subItems.iterator();

        while (iterator.hasNext()) {
            ((Category) iterator.next()).setExpanded(false);
        }

        ((Category) activity.subItems.get(position)).setExpanded(true);
        activity.rightAdapter.notifyDataSetChanged();
        activity.popLayout.setVisibility(View.GONE);

        if (activity.openedPanel == 1) {
            // pendingCateIndex records which parent owns savedSubIndex, so that parent can
            // highlight this child again later.
            activity.pendingCateIndex = activity.savedCateIndex;
            activity.savedSubIndex = position;
            activity.cateTab.setText(((Category) activity.subItems.get(position)).getName());
            activity.titleView.setText(((Category) activity.subItems.get(position)).getName());
            activity.selectedCateId = ((Category) activity.subItems.get(position)).getId();

            // The first entry stands for the whole parent category
            if (position == 0) {
                activity.cateTab.setText(((Category) activity.cateItems.get(activity.savedCateIndex)).getName());
                activity.titleView.setText(((Category) activity.cateItems.get(activity.savedCateIndex)).getName());
                // Row 0 has id 0, so the parent's name and id are used instead.
                activity.selectedCateId = ((Category) activity.cateItems.get(activity.savedCateIndex)).getId();
            }

            KuLifeApplication.getInstance().setParentCategoryName(((Category) activity.cateItems.get(activity.savedCateIndex)).getName());
            KuLifeApplication.getInstance().setParentCategoryId(((Category) activity.cateItems.get(activity.savedCateIndex)).getId());
            KuLifeApplication.getInstance().setCategoryName(activity.cateTab.getText().toString());
            KuLifeApplication.getInstance().setCategoryId(activity.selectedCateId);
            // The key always comes from the parent entry, even when a child is chosen.
            KuLifeApplication.getInstance().setCategoryKey(((Category) activity.cateItems.get(activity.savedCateIndex)).getLabel());
        } else {
            activity.pendingLocalIndex = activity.savedLocalIndex;
            activity.savedLocalSubIndex = position;
            activity.localTab.setText(((Category) activity.subItems.get(position)).getName());
            activity.cityId = String.valueOf(((Category) activity.subItems.get(position)).getId());

            if (position == 0) {
                activity.localTab.setText(((Category) activity.cateItems.get(activity.savedLocalIndex)).getName());
                // Row 0 maps to the parent area's id rather than 0.
                activity.cityId = String.valueOf(((Category) activity.cateItems.get(activity.savedLocalIndex)).getId());
            }

            KuLifeApplication.getInstance().setSearchText(activity.cityId);
            // Both values are row indexes: the parent's left row and the child's right row.
            KuLifeApplication.getInstance().setSelectedStoreId(activity.savedLocalIndex);
            KuLifeApplication.getInstance().setSortType(activity.savedLocalSubIndex);
        }

        // Restarts paging at page 1 for the new filter.
        activity.pageIndex = 1;
        activity.loadShops();

        if (activity.openedPanel == 1) {
            if (activity.localSubItems == null) {
                activity.localSubItems = new ArrayList();
            } else {
                activity.localSubItems.clear();
            }

            if (activity.rightAdapter != null) {
                activity.rightAdapter.notifyDataSetChanged();
            }

            activity.loadCategories();
        } else {
            if (activity.subCateItems == null) {
                activity.subCateItems = new ArrayList();
            } else {
                activity.subCateItems.clear();
            }

            activity.loadAreas(activity.cityId);
        }
    }
}
