/*
 * Main-thread side of the download. It turns code 1 (done), 2 (failed) and 3 (no external storage)
 * into notification changes, starts the install on success, and stops the service after every
 * message, including unknown codes.
 */
package com.ku0571.hdhx.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.application.KuLifeApplication;

class DownloadHandler extends Handler {

	final Download service;

	DownloadHandler(Download service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.notification.setLatestEventInfo(service, "酷生活", "下载完成",
					service.pendingIntent);
			// On success the progress notification is removed, not updated.
			service.notificationManager.cancel(0);
			service.installApk();
			break;
		case 2:
			service.notification.setLatestEventInfo(service, "酷生活", "下载失败",
					service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			break;
		case 3:
			service.notification.setLatestEventInfo(service, "酷生活", "下载失败",
					service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			// Uses the application instance because the toast is shown from a service.
			Toast.makeText(KuLifeApplication.getInstance(), "sd卡不存在",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		service.stopSelf();
	}
}
