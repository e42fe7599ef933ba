/*
 * Caches the row's container and three text views so rebinding skips findViewById.
 */
package com.ku0571.hdhx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class BaomuViewHolder {
    LinearLayout container;
    TextView address;
    TextView title;
    TextView phone;
}
