/*
 * Caches the views of one city-list row; only the fields of the row's own layout are filled, which
 * lets getView tell recycled layouts apart.
 */
package com.ku0571.hdhx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.kukit.HostCityViewGroup;

class CityViewHolder {
	TextView indexText;
	TextView cityText;
	HostCityViewGroup hotCityGroup;
	TextView localCityText;
	TextView relocateText;
	LinearLayout progressLayout;
}
