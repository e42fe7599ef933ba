/*
 * Caches the name and count views of a right dropdown row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

// 声明view
class DropdownRightHolder {
	TextView kind;
	TextView number;
}
