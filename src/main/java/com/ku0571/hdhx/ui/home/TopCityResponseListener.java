/*
 * Fills slot 1 of the city screen's locationEntries from the top-city reply and republishes the
 * whole entry list to the city adapter.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;

import com.ku0571.hdhx.model.Option;

import org.json.JSONException;
import org.json.JSONObject;

class TopCityResponseListener implements Response.Listener<String> {
	private final SwitchCity city;

	TopCityResponseListener(SwitchCity city) {
		this.city = city;
	}

	@Override
	public void onResponse(String t) {
		try {
			JSONObject cityTopObject;
			// An empty-string data field puts the msg text in slot 1 with id -1 and hides the
			// progress layout. Otherwise the top object's id and name fill slot 1, the name also
			// goes into the static selectedCity, and the progress layout is left as it is.
			if ("".equals(new JSONObject(t).getString("data"))) {
				city.currentCity = new JSONObject(t).getString("msg");
				city.cityList.clear();
				city.locationEntries.set(1, new Option(-1, city.currentCity));
				city.cityList.addAll(city.locationEntries);
				city.cityAdapter.notifyDataSetChanged();
				city.progressLayout.setVisibility(View.GONE);
			} else {
				cityTopObject = new JSONObject(t).getJSONObject("data")
						.getJSONObject("top");
				city.locationEntries.set(1, new Option(cityTopObject.getInt("id"),
						cityTopObject.getString("name")));
				SwitchCity.selectedCity = cityTopObject.getString("name");
				city.cityList.clear();
				city.cityList.addAll(city.locationEntries);
				city.cityAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
            e.printStackTrace();
			city.currentCity = "";
		}
	}

}
