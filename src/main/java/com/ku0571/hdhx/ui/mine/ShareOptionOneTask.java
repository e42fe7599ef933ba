/*
 * Runnable that calls shareToPlatform(1) without touching the share menu dialog.
 */
package com.ku0571.hdhx.ui.mine;

class ShareOptionOneTask implements Runnable {
	final PointGoodsTuwenDetail detail;

	ShareOptionOneTask(PointGoodsTuwenDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.shareToPlatform(1);
	}
}
