/*
 * Turns the city list response into the data behind SwitchCity's list and its letter index. Hot
 * cities, when present, come first under their own header. Each remaining key of "data" then
 * becomes a section in case-insensitive order, with one header row followed by one row per city.
 * At the end the parallel lists are copied into the adapter's lists and the index bar is rebuilt.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Option;
import com.ku0571.hdhx.util.ToastUtils;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class CityListResponseListener implements Response.Listener<String> {
    final SwitchCity switchCity;

    CityListResponseListener(SwitchCity switchCity) {
        this.switchCity = switchCity;
    }

    @Override
    public void onResponse(String response) {
        parseCityList(response);
    }

    public void parseCityList(String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            if (jsonObject.getInt("ret") == 1) {

                JSONObject json = jsonObject.getJSONObject("data");
                // An empty string under "hot" means there are no hot cities, so no hot header or
                // index label is added.
                if (!"".equals(json.getString("hot"))) {
                    JSONArray listArray = json.getJSONArray("hot");
                    int listCount = listArray.length();
                    // Header and spacer rows use id -1. The hot cities themselves go to
                    // letterList, which is later appended to headerList.
                    this.switchCity.locationEntries.add(new Option(-1, "热门城市"));
                    this.switchCity.locationEntries.add(new Option(-1, ""));
                    this.switchCity.indexLabels.add("热门");
                    for (int i = 0; i < listCount; i++) {
                        this.switchCity.letterList.add(new Option(listArray.getJSONObject(i).getInt("id"), listArray
                                .getJSONObject(i).getString("name")));
                    }
                }
                // "hot" is removed first so the remaining keys are exactly the letter sections.
                json.remove("hot");
                Iterator<String> iterator = json.keys();
                switchCity.indexLetters = new String[json.length()];
                int i3 = 0;
                while (iterator.hasNext()) {
                    switchCity.indexLetters[i3] = iterator.next();
                    i3++;
                }

                // Sorting ignores case, so keys "b" and "A" come out in the order A, b.
                Arrays.sort(switchCity.indexLetters, String.CASE_INSENSITIVE_ORDER);
                int sectionCount = switchCity.indexLetters.length;
                for (int i = 0; i < sectionCount; i++) {
                    JSONArray sectionList = json.getJSONArray(switchCity.indexLetters[i]);
                    int listCount = sectionList.length();
                    this.switchCity.locationEntries.add(new Option(-1, switchCity.indexLetters[i]));
                    switchCity.indexLabels.add(switchCity.indexLetters[i]);
                    for (int j = 0; j < listCount; j++) {
                        String cityName = sectionList.getJSONObject(j).getString("name");
                        this.switchCity.locationEntries.add(new Option(sectionList.getJSONObject(j).getInt("id"),
                                cityName));
                        // groupSections, sectionList and pinyinGroups grow together, one element
                        // per city, so index i in each refers to the same city.
                        this.switchCity.groupSections.add(sectionList.getJSONObject(j).getString("pinyin"));
                        this.switchCity.sectionList.add(cityName);
                        switchCity.pinyinGroups.add(sectionList.getJSONObject(j).getInt("id"));
                    }
                }
                switchCity.cityList.clear();
                switchCity.progressLayout.setVisibility(View.GONE);
                switchCity.headerList.addAll(switchCity.letterList);
                switchCity.cityList.addAll(switchCity.locationEntries);
                // Each index label gets an equal slice of the index bar. For example, a 520 px bar
                // with 26 labels gives 20 px per cell.
                switchCity.cellHeight = switchCity.indexLayout.getMeasuredHeight() / switchCity.indexLabels.size();
                switchCity.buildIndexLabels();
                switchCity.cityAdapter.notifyDataSetChanged();
            } else {
                // A ret other than 1 shows the server's msg text and hides the progress layout,
                // leaving the lists untouched.
                ToastUtils.showToast(jsonObject.getString("msg"));
                this.switchCity.progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
