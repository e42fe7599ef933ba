/*
 * Reports slide state changes; SlideLayout sends 1 on touch down, 2 when opening and 0 when
 * closing.
 */
package com.ku0571.hdhx.kukit;

import android.view.View;

public interface SlideListener {
	
	void onSlideStateChanged(View v, int action);
	
}
