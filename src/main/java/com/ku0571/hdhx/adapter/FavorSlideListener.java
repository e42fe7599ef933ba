/*
 * Tracks the open favorite row so that a previously open row closes when a different row changes
 * slide state.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.kukit.SlideLayout;

class FavorSlideListener implements com.ku0571.hdhx.kukit.SlideListener {
	final FavorShopAdapter adapter;

	FavorSlideListener(FavorShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSlideStateChanged(View view, int state) {
		// Any state change on another row closes the recorded one, even if that row has only
		// started to move.
		if (adapter.openSlideView != null && adapter.openSlideView != view) {
			adapter.openSlideView.close();
		}

		// state 2: the item has been slid open
		if (state == 2) {
			adapter.openSlideView = (SlideLayout) view;
		}
	}
}
