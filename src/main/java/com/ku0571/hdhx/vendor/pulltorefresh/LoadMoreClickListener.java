/*
 * Starts loading more items on click, but only when the list is not already loading more.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final XListView listView;

	LoadMoreClickListener(XListView paramXListView) {
		listView = paramXListView;
	}

	@Override
	public void onClick(View paramView) {
		if (!listView.isLoadingMore)
			listView.startLoadMore();
	}
}
