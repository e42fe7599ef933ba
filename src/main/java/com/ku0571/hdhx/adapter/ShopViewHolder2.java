/*
 * Caches the views of one favorite-shop row, including the delete button revealed by sliding.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopViewHolder2 {
	ImageView thumb;
	TextView title;
	TextView distance;
	TextView score;
	TextView price;
	TextView deleteButton;
	LinearLayout starLayout;
}
