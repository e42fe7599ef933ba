/*
 * Caches the single text view of a sort option row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

// 声明view
class DropdownOrderHolder {
	TextView text;
}
