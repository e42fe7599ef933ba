/*
 * Closes the adapter's recorded row whenever a different row changes slide state, and records a
 * row as current when its state becomes 2.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.kukit.SlideListener;

class GoodsSlideListener implements SlideListener {
	final SwipeGoodsAdapter owner;

	GoodsSlideListener(SwipeGoodsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onSlideStateChanged(View view, int state) {
		if (owner.currentSlideView != null && owner.currentSlideView != view) {
			owner.currentSlideView.close();
		}
		if (state == 2) {
			owner.currentSlideView = (SlideLayout) view;
		}
	}
}
