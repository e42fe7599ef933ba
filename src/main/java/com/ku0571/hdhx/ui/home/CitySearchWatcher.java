/*
 * Filters the city list on the switch screen after each text change and updates the results list,
 * the clear button and the no-result hint. Only afterTextChanged does any work; the other two
 * callbacks are empty.
 */
package com.ku0571.hdhx.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ku0571.hdhx.model.Option;

import java.util.Locale;

class CitySearchWatcher implements TextWatcher {
	private final SwitchCity city;

	CitySearchWatcher(SwitchCity city) {
		this.city = city;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank or whitespace-only text hides the results and the hint but leaves searchResults as
		// they were.
		if (city.searchEditText.getText().toString().trim().equals("")) {
			city.clearView.setVisibility(View.INVISIBLE);
			city.switchListView.setVisibility(View.GONE);
			city.noResultView.setVisibility(View.GONE);
		} else {
			city.clearView.setVisibility(View.VISIBLE);
			city.switchListView.setVisibility(View.VISIBLE);
			city.searchResults.clear();
			city.cityFilter = city.searchEditText.getText().toString().trim();
			// Text matching chinesePattern is prefix-matched against each city label. Other text
			// is lowercased and prefix-matched against groupSections. Each such result is built
			// from pinyinGroups and sectionList at the same index, so these three lists must stay
			// aligned.
			if (city.chinesePattern.matcher(city.cityFilter).matches()) {
				for (Option option : city.cityList) {
					city.lastQuery = option.getLabel();
					if (city.lastQuery.indexOf(city.cityFilter) == 0
							&& !city.searchResults.contains(city.lastQuery)) {
						city.searchResults.add(option);
					}
				}
			} else {
				int size = city.groupSections.size();
				for (int i = 0; i < size; ++i) {
					if (city.groupSections.get(i).indexOf(
							city.cityFilter.toLowerCase(Locale.getDefault())) == 0) {
						city.searchResults.add(new Option(city.pinyinGroups
								.get(i), city.sectionList.get(i)));
					}
				}
			}
			city.searchAdapter.notifyDataSetChanged();
			if (city.searchResults.size() == 0) {
				city.noResultView.setVisibility(View.VISIBLE);
			} else {
				city.noResultView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
