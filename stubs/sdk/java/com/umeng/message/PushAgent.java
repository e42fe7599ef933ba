package com.umeng.message;

import android.app.Service;
import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent: the real one registers the device with Umeng's
 * servers and hands the pushes it receives to the app's handlers. This one keeps the handlers and
 * the service class the app registers and the enable/disable switch; it delivers nothing by
 * itself.
 */
public class PushAgent {
	private static PushAgent instance;

	private Class<? extends Service> pushIntentServiceClass;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** The real one reports the app start to Umeng; nothing is reported here. */
	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setPushIntentServiceClass(Class<? extends Service> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}
}
