/*
 * Downloads an APK whose URL is read through PreferenceUtils with "user" and "apk". It shows
 * progress in a custom notification and opens the installer when done. onStartCommand builds the
 * notification and hands a DownloadRunnable to the shared thread pool. That runnable checks
 * external storage and then calls downloadApk on the worker thread. Results go back as messages 1,
 * 2 or 3 to DownloadHandler, which updates the notification, installs on success and stops the
 * service.
 */
package com.ku0571.hdhx.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Download extends Service {
	/**
	 * Left package-private so DownloadHandler can update and repost this same notification.
	 */
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent launchIntent = null;
	PendingIntent pendingIntent = null;

	/**
	 * These codes must match the case labels in DownloadHandler; DownloadRunnable sends 3 as a
	 * literal.
	 */
	private final int MSG_DONE = 1;
	private final int MSG_FAILED = 2;
	private final int MSG_NO_SDCARD = 3;

	/**
	 * The handler is created together with the service, so it is bound to the looper of the thread
	 * that constructs the service.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding returns no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		launchIntent = new Intent(this, MainActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Tapping the notification opens MainActivity the way a launcher start would.
		pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
		notification.icon = R.drawable.logo;
		notification.tickerText = "开始下载";
		notification.sound = null;
		notification.vibrate = null;
		// Custom layout with a percentage text and a 0..100 progress bar; downloadApk later
		// updates these same RemoteViews.
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_download);
		notification.contentView.setTextViewText(R.id.download_status, "0%");
		notification.contentView.setProgressBar(R.id.download_progressbar, 100,
				0, false);
		notification.contentIntent = pendingIntent;
		// Notification id 0 is reused for progress, failure and the cancel on success.
		notificationManager.notify(0, notification);

		// Network and file work runs off the calling thread, on the shared pool.
		ExecutorHolder.threadPool.execute(new DownloadRunnable(this));

		return super.onStartCommand(intent, flags, startId);
	}

	final void downloadApk() {
		// Byte count at the last notification refresh; 0 forces a refresh after the first chunk.
		long lastUpdateProgress = 0l;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "apk"));
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// Content length from the response; it is the divisor for the percentage.
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				// The same kulife/kulife.apk path under external storage is read by installApk.
				File file = new File(Environment.getExternalStorageDirectory(),
						"kulife/kulife.apk");
				// Creates the folder for a new file, or deletes an old copy so the download starts
				// empty.
				if (!file.exists()) {
					file.getParentFile().mkdir();
				} else {
					file.delete();
				}
				fileOutputStream = new FileOutputStream(file);

				byte[] buf = new byte[4096];
				int ch = -1;
				int count = 0;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					// 每下载约 5% 更新一次通知进度
					if (lastUpdateProgress == 0
							|| count - lastUpdateProgress > length / 20) {
						notification.contentView.setTextViewText(
								R.id.download_status, count * 100L / length
										+ "%");
						notification.contentView.setProgressBar(
								R.id.download_progressbar, 100,
								(int) (count * 100L / length), false);
						notificationManager.notify(0, notification);
						lastUpdateProgress = (long) count;
					}
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			// Sent only after the stream has been read to the end; DownloadHandler then starts the
			// install.
			handler.sendEmptyMessage(MSG_DONE);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol and I/O errors both report MSG_FAILED.
			handler.sendEmptyMessage(MSG_FAILED);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_FAILED);
		}
	}

	/**
	 * Opens the system package installer for the downloaded file; FLAG_ACTIVITY_NEW_TASK is needed
	 * because the activity is started from a Service context.
	 */
	final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(), "kulife/kulife.apk");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
