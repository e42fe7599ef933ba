/*
 * Caches one used-goods row's views, including the source label that UsedGoodsAdapter shows or
 * hides.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UsedGoodsHolder {
	ImageView thumb;
	ImageView bookIcon;
	TextView summary;
	TextView title;
	TextView discountPrice;
	TextView soldNum;
	TextView source;
}
