/*
 * Runnable that calls shareTo(1) on the detail screen when run.
 */
package com.ku0571.hdhx.ui.home;

class BaomuDetailRetryRunnable implements Runnable {
	private final BaomuDetail detail;

	BaomuDetailRetryRunnable(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.shareTo(1);
	}
}
