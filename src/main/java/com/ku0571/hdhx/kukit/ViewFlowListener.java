package com.ku0571.hdhx.kukit;

import android.view.View;

/**
 * Indicator of a ViewFlow: told of each scroll and of each page switch.
 */
public interface ViewFlowListener {
	public void onScrolled(int h, int v, int oldh, int oldv);

	public void setViewFlow(ViewFlow view);

	public void onSwitched(View view, int position);
}
