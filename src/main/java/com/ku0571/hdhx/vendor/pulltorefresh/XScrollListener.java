/*
 * A scroll listener with an extra onXScrolling callback that receives a view.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

public interface XScrollListener extends AbsListView.OnScrollListener {
	public void onXScrolling(View view);
}
