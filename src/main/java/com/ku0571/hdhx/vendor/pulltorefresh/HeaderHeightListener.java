/*
 * Records the measured height of XListView's header content once layout has happened, then
 * unregisters itself so it runs only once.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView paramXListView) {
		listView = paramXListView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
