/*
 * ScrollView that reports each change of its vertical scroll position to one IndexListener. The
 * listener gets the new top offset in pixels on every scroll change, and a single listener is
 * kept.
 */
package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SuspendBarScrollView extends ScrollView {
	
	private IndexListener scrollListener;

	public SuspendBarScrollView(Context context) {
		this(context, null);
	}

	public SuspendBarScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SuspendBarScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener!=null){
			// Only the new vertical offset is passed on; horizontal and previous values are
			// dropped.
			scrollListener.onIndexChanged(t);
		}
	}
	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setOnScrollListener(IndexListener listener) {
		this.scrollListener = listener;
	}
}
