/*
 * Caches a shop row's text views and the container the stars are drawn into.
 */
package com.ku0571.hdhx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ShopViewHolder {
    TextView title;
    TextView distance;
    TextView score;
    LinearLayout starLayout;
}
