/*
 * Caches the logo ImageView of a discover grid cell for reuse.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;

// 声明view
class  DiscoverHolder {
	ImageView logo;
}
