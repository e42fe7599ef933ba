/*
 * Handles a tap on the left city list of BaomuSublist's area popup. Every expanded flag is reset
 * and the tapped one is set. Position 0 selects the whole city and an entry without children is
 * applied at once. An entry with children instead fills the right subList from cityJson, and the
 * popup stays open for SubCategoryClickListener to finish the choice.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final BaomuSublist sublist;

    CategoryClickListener(BaomuSublist sublist) {
        this.sublist = sublist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Iterator iterator = this.sublist.cityList.iterator();

        while(iterator.hasNext()) {
            Category category = (Category)iterator.next();
            category.setExpanded(false);
        }

        ((Category)this.sublist.cityList.get(position)).setExpanded(true);
        this.sublist.cityAdapter.notifyDataSetChanged();
        // Position 0 closes the popup, reloads and empties the sub list. It also resets statusFlag
        // and pendingCityIndex to 0.
        if(position == 0) {
            this.sublist.allSelected = true;
            // The whole-city choice uses the "parentcityid" stored under the "user" preferences.
            this.sublist.cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid");
            this.sublist.areaTextView.setText("全城");
            this.sublist.statusFlag = 0;
            this.sublist.areaPopup.setVisibility(8);
            this.sublist.refresh();
            if(this.sublist.subList != null) {
                this.sublist.subList.clear();
                this.sublist.subAdapter.notifyDataSetChanged();
            }

            this.sublist.pendingCityIndex = 0;
        } else if(this.sublist.selectedCityIndex != position) {
            // Reached only when the tapped city differs from selectedCityIndex, so re-tapping that
            // city changes just the expanded flags.
            this.sublist.statusFlag = position;
            this.sublist.allSelected = false;
            // A city without children is committed immediately. It becomes both the selected and
            // the pending index, and its name and id drive the refresh.
            if(!((Category)this.sublist.cityList.get(this.sublist.statusFlag)).isHasChildren()) {
                this.sublist.selectedCityIndex = position;
                this.sublist.pendingCityIndex = position;
                this.sublist.areaPopup.setVisibility(8);
                this.sublist.areaTextView.setText(((Category)this.sublist.cityList.get(this.sublist.selectedCityIndex)).getName());
                this.sublist.cityId = String.valueOf(((Category)this.sublist.cityList.get(this.sublist.selectedCityIndex)).getId());
                this.sublist.refresh();
                if(this.sublist.subList != null) {
                    this.sublist.subList.clear();
                    this.sublist.subAdapter.notifyDataSetChanged();
                }
            } else {
                try {
                    if(this.sublist.subCategoryList == null) {
                        this.sublist.subCategoryList = new ArrayList();
                    } else {
                        this.sublist.subCategoryList.clear();
                    }

                    // cityJson has no entry for the whole-city row, so list position p maps to
                    // JSON index p - 1; tapping position 3 reads cityJson entry 2.
                    JSONArray children = this.sublist.cityJson.getJSONObject(position - 1).getJSONArray("childrens");
                    int childCount = children.length();
                    this.sublist.subCount = 0;

                    for(int index = 0; index < childCount; ++index) {
                        JSONObject child = children.getJSONObject(index);
                        Category subCategory = new Category();
                        subCategory.setId(child.getInt("id"));
                        subCategory.setName(child.getString("name"));
                        subCategory.setCount(child.getInt("count"));
                        // subCount ends as the sum of all child counts. For example, children with
                        // counts 4 and 6 give 10.
                        this.sublist.subCount += child.getInt("count");
                        this.sublist.subCategoryList.add(subCategory);
                    }

                    this.sublist.subList.clear();
                    // The first sub row has id 0 and carries the parent city's count.
                    // SubCategoryClickListener swaps this row for the parent city when it is
                    // tapped.
                    this.sublist.subList.add(new Category(0, "全部", ((Category)this.sublist.cityList.get(position)).getCount(), false));
                    this.sublist.subList.addAll(this.sublist.subCategoryList);
                    this.sublist.subCategoryList.clear();
                    // Reopening the city whose sub area is currently applied restores the
                    // highlight on selectedSubIndex.
                    if(this.sublist.pendingCityIndex == position) {
                        ((Category)this.sublist.subList.get(this.sublist.selectedSubIndex)).setExpanded(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // selectedCityIndex moves even if parsing failed. cityId and the results stay
                // unchanged until a sub row is tapped.
                this.sublist.selectedCityIndex = position;
                this.sublist.subAdapter.notifyDataSetChanged();
            }
        }

    }
}
