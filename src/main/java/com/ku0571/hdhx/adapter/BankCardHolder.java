/*
 * Caches the four child views of a bank card row so that rebinding skips findViewById.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 声明view
class BankCardHolder {
	ImageView icon;
	TextView name;
	TextView number;
	TextView deleteButton;
}
