/*
 * Runnable that asks the detail screen to show its Weibo dialog when run.
 */
package com.ku0571.hdhx.ui.home;

class RefreshDetailRunnable implements Runnable {
	private final BaomuDetail detail;

	RefreshDetailRunnable(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.showWeiboDialog();
	}
}
