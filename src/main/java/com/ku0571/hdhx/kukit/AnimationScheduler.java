package com.ku0571.hdhx.kukit;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs animation steps on the main thread, one frame (about 16 ms) apart.
 */
class AnimationScheduler {
	static final int FRAME_DURATION = 1000 / 60;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	static void schedule(Runnable step) {
		handler.postDelayed(step, FRAME_DURATION);
	}
}
