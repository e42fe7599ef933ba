/*
 * Caches an order row's five text views, looked up once per inflated row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

class OrderRecordViewHolder {
	TextView title;
	TextView pay;
	TextView time;
	TextView status;
	TextView commentButton;
}
