package com.ku0571.hdhx.kukit;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;

/**
 * Fades the indicator out once it has not scrolled for autoScrollInterval ms. cancel() drops the
 * countdown under way and starts it again, so the fade comes that long after the last scroll.
 */
class AutoScrollTask implements Runnable {
	final CircleFlowIndicator indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	boolean running;

	AutoScrollTask(CircleFlowIndicator indicator) {
		this.indicator = indicator;
	}

	void execute() {
		running = true;
		handler.postDelayed(this, indicator.autoScrollInterval);
	}

	void cancel() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, indicator.autoScrollInterval);
	}

	@Override
	public void run() {
		running = false;
		indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
		indicator.animation.setAnimationListener(indicator.animationListener);
		indicator.startAnimation(indicator.animation);
	}
}
