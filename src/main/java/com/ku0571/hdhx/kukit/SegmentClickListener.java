package com.ku0571.hdhx.kukit;

import android.view.View;

/**
 * Tap on an item of a RadioSelectorView: selects it unless it is already selected.
 */
class SegmentClickListener implements View.OnClickListener {
	final RadioSelectorView selector;
	final int index;

	SegmentClickListener(RadioSelectorView selector, int index) {
		this.selector = selector;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (selector.getPosition() != index)
			selector.setPosition(index);
	}
}
