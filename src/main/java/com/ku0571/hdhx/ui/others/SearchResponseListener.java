/*
 * Volley callback for the area request. It parses the response into the area list, records in
 * areaMode whether the load worked, and redraws the dropdown only when it is open on the area tab,
 * activeTab 2. On success it fills areaJson and allAreas, which RegionSelectListener later reads
 * by position - 1 to find children. A ret other than 1, or any exception, sets areaMode to 2 and
 * closes both popups.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<String> {
    final SearchResult searchResult;

    SearchResponseListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onResponse(String response) {
        try {

            JSONObject obj = new JSONObject(response);
            int code = obj.getInt("ret");
            // Only ret 1 counts as success; any other code skips to the fallback below.
            if (code == 1) {
                searchResult.areaJson = obj.getJSONArray("data");
                int len = searchResult.areaJson.length();
                if (searchResult.allAreas == null) {
                    searchResult.allAreas = new ArrayList<Category>();
                } else {
                    searchResult.allAreas.clear();
                }
                // allAreaCount sums the counts of the top-level areas that have one, and becomes
                // the count shown on the first list entry.
                searchResult.allAreaCount = 0;
                for (int i = 0; i < len; i++) {
                    JSONObject _obj = searchResult.areaJson.getJSONObject(i);
                    Category ct = new Category();
                    ct.setId(_obj.getInt("id"));
                    ct.setName(_obj.getString("name"));
                    if (!_obj.isNull("count")) {
                        ct.setCount((int) _obj.getInt("count"));
                        searchResult.allAreaCount += _obj.getInt("count");
                    }
                    // A row has children whenever its childrens value is not an empty string.
                    // getString throws if the key is absent, which sends the whole response to the
                    // fallback.
                    if(!"".equals(_obj.getString("childrens"))){
                        ct.setHasChildren(true);
                    }
                    searchResult.allAreas.add(ct);
                }
                // areaMode 1 marks the area data as loaded, even when the popup is closed and
                // nothing is redrawn.
                searchResult.areaMode = 1;
                // The left list is replaced only while the popup is showing the area tab;
                // otherwise only areaJson and allAreas change.
                if(searchResult.popLayout.getVisibility()==View.VISIBLE&&searchResult.activeTab==2){
                    searchResult.categoryList.clear();
                    // The first entry has id 0 and the summed allAreaCount, so index i of areaJson
                    // sits at list position i + 1.
                    searchResult.categoryList.add(new Category(0,"\u5168\u57ce",searchResult.allAreaCount,false));
                    searchResult.categoryList.addAll(searchResult.allAreas);
                    searchResult.updateTabIcons();
                    ((Category)searchResult.categoryList.get(searchResult.lastAreaPos)).setExpanded(true);
                    searchResult.categoryAdapter.notifyDataSetChanged();
                    searchResult.popProgressLayout.setVisibility(View.GONE);
                    // itemHeight stays 0 until LayoutMeasureListener has measured a row, and
                    // resizing is then skipped. Otherwise the height is the row count times
                    // itemHeight, capped at three fifths of the screen: 9 rows of 100 on a 1280
                    // screen give 900, which is capped to 768.
                    if(searchResult.itemHeight!=0){
                        if(searchResult.itemHeight*searchResult.categoryList.size()>=KuLifeApplication.getInstance().getScreenHeight()*3/5){
                            searchResult.popLayoutParams.height=KuLifeApplication.getInstance().getScreenHeight()*3/5;
                        }else{
                            searchResult.popLayoutParams.height=searchResult.itemHeight*searchResult.categoryList.size();
                        }
                        searchResult.leftListView.setLayoutParams(searchResult.popLayoutParams);
                        searchResult.rightListView.setLayoutParams(searchResult.popLayoutParams);
                    }
                }
                if (searchResult.subAreas == null) {
                    searchResult.subAreas = new ArrayList<Category>();
                }
                // fillChildCategories receives areaJson, lastAreaPos, subAreaPos and subAreas, and
                // the right list below is built from subAreas after this call.
                searchResult.fillChildCategories(searchResult.areaJson, searchResult.lastAreaPos,
                        searchResult.subAreaPos, searchResult.subAreas);
                if (searchResult.popLayout.getVisibility() == View.VISIBLE&&searchResult.activeTab==2) {
                    searchResult.subCategoryList.clear();
                    if (searchResult.subAreas != null) {
                        // With no children the right list stays empty. Otherwise it starts with an
                        // id 0 entry carrying the parent's count, and the entry at subAreaPos is
                        // marked expanded.
                        if (searchResult.subAreas.size() != 0) {
                            searchResult.subCategoryList.add(new Category(0,"\u5168\u90e8",((Category)searchResult.categoryList.get(
                                            searchResult.lastAreaPos)).getCount(),false));
                            searchResult.subCategoryList.addAll(searchResult.subAreas);
                            ((Category)searchResult.subCategoryList.get(searchResult.subAreaPos)).setExpanded(true);
                        }
                    }
                    searchResult.subCategoryAdapter.notifyDataSetChanged();
                }
                // Returning here keeps a successful response out of the fallback. An exception
                // anywhere above, including in the UI updates, still reaches it.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // request failed or returned an error code: close any open panel
        searchResult.areaMode = 2;
        if(searchResult.popLayout.getVisibility()==View.VISIBLE){
            searchResult.popLayout.setVisibility(View.GONE);
        }
        if(searchResult.popLayout2.getVisibility()==View.VISIBLE){
            searchResult.popLayout2.setVisibility(View.GONE);
        }
    }
}
