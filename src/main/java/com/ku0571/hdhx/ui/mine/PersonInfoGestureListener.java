/*
 * Gesture callbacks for PersonInfo in which only a fling acts: a rightward fling of more than 200
 * pixels of raw screen X closes the screen.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PersonInfoGestureListener extends Object implements GestureDetector.OnGestureListener {
    final PersonInfo info;

    PersonInfoGestureListener(PersonInfo info0) {
        info = info0;
    }

    @Override
    public boolean onDown(MotionEvent e) { return false; }
    @Override
    public void onShowPress(MotionEvent e) { }
    @Override
    public boolean onSingleTapUp(MotionEvent e) { return false; }
    @Override
    public void onLongPress(MotionEvent e) { }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * A fling from raw X 100 to 350 moves 250 and finishes the screen; a leftward fling never
     * does. True is returned for every fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getRawX() - e1.getRawX() > 200)
            info.finish();
        return true;
    }
}
