/*
 * Caches the three text views of one coupon exchange row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

class PointExchangeHolder {
	TextView nameView;
	TextView timeView;
	TextView statusView;
}
