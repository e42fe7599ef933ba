/*
 * Finishes an area choice from the right list. It closes the popup, commits the highlighted city
 * as pending and records the sub row. It then sets the label and cityId, refreshes, and moves the
 * expanded flag to the tapped row.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.model.Category;

import java.util.Iterator;

class SubCategoryClickListener implements AdapterView.OnItemClickListener {
    final BaomuSublist sublist;

    SubCategoryClickListener(BaomuSublist sublist) {
        this.sublist = sublist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.sublist.areaPopup.setVisibility(8);
        this.sublist.pendingCityIndex = this.sublist.selectedCityIndex;
        this.sublist.selectedSubIndex = position;
        this.sublist.areaTextView.setText(((Category)this.sublist.subList.get(position)).getName());
        this.sublist.cityId = String.valueOf(((Category)this.sublist.subList.get(position)).getId());
        // Row 0 is the all-areas row with id 0, so the label and id fall back to the parent city
        // at selectedCityIndex.
        if(position == 0) {
            this.sublist.areaTextView.setText(((Category)this.sublist.cityList.get(this.sublist.selectedCityIndex)).getName());
            this.sublist.cityId = String.valueOf(((Category)this.sublist.cityList.get(this.sublist.selectedCityIndex)).getId());
        }

        this.sublist.refresh();
        // Only one sub row stays expanded, and CategoryClickListener uses selectedSubIndex to
        // restore that highlight later.
        Iterator iterator = this.sublist.subList.iterator();

        while(iterator.hasNext()) {
            Category category = (Category)iterator.next();
            category.setExpanded(false);
        }

        ((Category)this.sublist.subList.get(position)).setExpanded(true);
    }
}
