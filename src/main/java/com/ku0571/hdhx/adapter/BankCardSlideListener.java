/*
 * Tracks the slid row across the list: a slide state change on any row other than the recorded one
 * closes the recorded row, and state 2 makes the reporting row the new recorded one.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.kukit.SlideListener;

class BankCardSlideListener implements SlideListener {

	final BankCardAdapter adapter;

    BankCardSlideListener(BankCardAdapter bankCardAdapter) {
        adapter = bankCardAdapter;
    }

	@Override
	public void onSlideStateChanged(View xy, int state) {
		if (adapter.selectedView != null && adapter.selectedView != xy) {
			adapter.selectedView.close();
		}
		// 记录当前选中的条目
		if (state == 2) {
			adapter.selectedView = (SlideLayout) xy;
		}
	}
}
