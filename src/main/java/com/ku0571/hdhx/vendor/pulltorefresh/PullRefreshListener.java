/*
 * Callbacks a list uses to ask for a refresh or for more items.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

public interface PullRefreshListener {
	public void onRefresh();
	public void onLoadMore();
}
