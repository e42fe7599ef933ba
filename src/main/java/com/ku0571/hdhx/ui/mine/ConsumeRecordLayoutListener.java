package com.ku0571.hdhx.ui.mine;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Once the divider under the title and tabs is laid out, stores how far its bottom edge lies below
 * the top of the visible display frame (under the status bar) in currentTab, so the top-gravity
 * time range panel opens just under the bar, then removes itself.
 */
class ConsumeRecordLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ConsumeRecord consumeRecord;

	ConsumeRecordLayoutListener(ConsumeRecord consumeRecord) {
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onGlobalLayout() {
		if (consumeRecord.dividerLine.getHeight() > 0) {
			int[] location = new int[2];
			consumeRecord.dividerLine.getLocationOnScreen(location);
			Rect frame = new Rect();
			consumeRecord.dividerLine.getWindowVisibleDisplayFrame(frame);
			consumeRecord.currentTab = location[1] + consumeRecord.dividerLine.getHeight() - frame.top;
			consumeRecord.dividerLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
