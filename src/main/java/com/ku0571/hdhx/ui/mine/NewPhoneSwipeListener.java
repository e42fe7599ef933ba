/*
 * Turns a rightward fling on the phone change screen into closing it; every other gesture is left
 * unhandled.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling ending more than 200 raw pixels to the right of its start closes the screen.
 */
class NewPhoneSwipeListener implements GestureDetector.OnGestureListener {
	final SetPhone2 activity;

	NewPhoneSwipeListener(SetPhone2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Raw coordinates are screen-relative, so the distance does not depend on which view got
		// the touch; e.g. 100 to 350 gives 250 and finishes, while a leftward fling is negative
		// and never does.
		if (e2.getRawX() - e1.getRawX() > 200) {
			activity.finish();
		}
		// Reports the fling as handled whether or not the screen closed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
