/*
 * Caches one goods row's child views so getView can skip repeated lookups.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsHolder {
	ImageView thumb;
	TextView title;
	ImageView bookIcon;
	TextView summary;
	TextView discountPrice;
	TextView soldNum;
}
