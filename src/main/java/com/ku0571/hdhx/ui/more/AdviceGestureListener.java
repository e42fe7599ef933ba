/*
 * Closes the Advice screen when the user flings to the right; the other gesture callbacks are
 * no-ops.
 */
package com.ku0571.hdhx.ui.more;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdviceGestureListener implements GestureDetector.OnGestureListener {
    
    final Advice advice;
    
    AdviceGestureListener(Advice a) {
        this.advice = a;
    }
    
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        // This is the raw X distance from the first down event to the final move event. A leftward
        // fling is negative, and 150 pixels rightward stays below the 200 limit, so only a longer
        // rightward fling finishes the screen.
        float x = arg1.getRawX() - arg0.getRawX();
        if(x > 200) {
            advice.finish();
        }
        // The fling counts as consumed whether or not it closed the screen.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

}
