/*
 * Caches the text, image and star views of one promotion row for reuse by an adapter.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PromoItemHolder {
	TextView titleText;
	TextView subtitleText;
	ImageView icon;
	ImageView image;
	TextView priceText;
	TextView oldPriceText;
	TextView countText;
	TextView distanceText;
	TextView scoreText;
	TextView addressText;
	LinearLayout starLayout;
}
