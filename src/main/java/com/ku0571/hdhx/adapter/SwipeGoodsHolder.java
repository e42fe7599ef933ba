/*
 * Caches one swipe row's child views, including the delete button that receives click listeners.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SwipeGoodsHolder {
	ImageView thumb;
	ImageView bookIcon;
	TextView summary;
	TextView title;
	TextView discountPrice;
	TextView soldNum;
	TextView deleteButton;
}
