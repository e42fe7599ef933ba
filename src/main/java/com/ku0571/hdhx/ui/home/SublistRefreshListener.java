/*
 * Bridges pull-to-refresh gestures to the sublist: pulling down calls refresh and pulling up calls
 * loadList on the same BaomuSublist.
 */
package com.ku0571.hdhx.ui.home;

import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

class SublistRefreshListener implements PullRefreshListener {

	final BaomuSublist sublist;

	SublistRefreshListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onRefresh() {
		sublist.refresh();
	}

	@Override
	public void onLoadMore() {
		sublist.loadList();
	}

}
