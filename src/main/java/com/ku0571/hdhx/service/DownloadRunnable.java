/*
 * Worker-thread entry for the download: it downloads only when external storage is mounted, and
 * otherwise sends code 3 so the handler reports the missing storage.
 */
package com.ku0571.hdhx.service;

import android.os.Environment;

class DownloadRunnable implements Runnable {
	final Download service;

	DownloadRunnable(Download service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			service.downloadApk();
		} else {
			// sd卡不可用
			service.handler.sendEmptyMessage(3);
		}
	}
}
