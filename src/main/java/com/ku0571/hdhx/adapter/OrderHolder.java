/*
 * Caches the five child views of an order row for rebinding.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 声明view
class OrderHolder {
	ImageView image;
	TextView title;
	TextView price;
	TextView count;
	TextView state;
	
}
