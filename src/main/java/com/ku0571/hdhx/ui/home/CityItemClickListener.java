/*
 * Saves the city picked from the search results into the user preferences, then closes the switch
 * screen and refreshes tabs of the main activity.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopFragment;

class CityItemClickListener implements OnItemClickListener {
	private final SwitchCity city;

	CityItemClickListener(SwitchCity city) {
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PreferenceUtils.putBooleanPreference(city, "user", "used", true);
		PreferenceUtils.putPreference(city, "user", "city",
				city.searchResults.get(position).getLabel());
		PreferenceUtils.putPreference(city, "user", "cityid",
				String.valueOf(city.searchResults.get(position).getValue()));
		// The same option value is stored as both cityid and parentcityid, so a searched city is
		// recorded as its own parent.
		PreferenceUtils.putPreference(city, "user", "parentcityid", String.valueOf(city.searchResults.get(position).getValue()));
		city.finish();
		((HomeFragment) KuLifeApplication.getInstance().getMainActivity()
				.getFragments()[0]).refreshBanners();
		// Slot 0 is cast and refreshed without a check. Slot 2 is refreshed only when that slot is
		// non-null.
		if (KuLifeApplication.getInstance().getMainActivity().getFragments()[2] != null) {
			((ShopFragment) KuLifeApplication.getInstance().getMainActivity()
					.getFragments()[2]).refresh();
		}
	}
}
