/*
 * Caches the label view of a search-result row so recycled rows skip findViewById.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

class CitySearchViewHolder {
	TextView cityText;
}
