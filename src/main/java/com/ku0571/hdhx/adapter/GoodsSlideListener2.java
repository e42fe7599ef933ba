/*
 * Keeps at most one GoodsListAdapter row swiped open. Any state change closes the previously open
 * row if it is a different view, and state 2 records the view as the new open row.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.kukit.SlideListener;

class GoodsSlideListener2 implements SlideListener {
	final GoodsListAdapter adapter;

	GoodsSlideListener2(GoodsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSlideStateChanged(View view, int state) {
		if (adapter.openItem != null && adapter.openItem != view) {
			adapter.openItem.close();
		}
		if (state == 2)
			adapter.openItem = (SlideLayout) view;
	}

}
