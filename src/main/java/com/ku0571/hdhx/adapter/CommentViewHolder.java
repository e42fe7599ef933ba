/*
 * Caches the three text views and the star container of one comment row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder {
	TextView nickText,timeText,contentText;
	LinearLayout starLayout;
}
