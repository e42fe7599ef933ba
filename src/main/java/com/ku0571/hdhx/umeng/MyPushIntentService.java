/*
 * Turns an incoming push intent into a system notification. The intent's "body" extra is parsed as
 * JSON into a UMessage and logged. The push agent's registered message handler then builds the
 * notification, which is posted through the NotificationManager. Any failure along the way is
 * caught and logged, so no notification is shown for that message.
 */
package com.ku0571.hdhx.umeng;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String logTag = MyPushIntentService.class.getName();
	private NotificationManager notificationManager;
	
	@Override
	public void onCreate(){
		super.onCreate();
		// The manager is fetched once per service instance and reused for each message.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			
			// A missing or malformed body makes this line throw, which jumps to the catch and
			// skips the notification.
			UMessage msg = new UMessage(new JSONObject(message));

			Log.d(logTag, "message=" + message);
			Log.d(logTag, "custom=" + msg.custom);
			
			// This re-fetches the manager if it is still unset when a message arrives.
			if(notificationManager == null){
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			
			// The cast assumes the registered handler is an UmengMessageHandler; any other type
			// throws and is only logged.
			UmengMessageHandler st = (UmengMessageHandler) PushAgent.getInstance(context).getMessageHandler();
			// Posting under the fixed id 0 makes each new message replace the previous
			// notification.
			notificationManager.notify(0, st.getNotification(context, msg));
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
	}
	
}
