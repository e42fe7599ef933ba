package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's message handler, the base class of the app's handler: it
 * turns a pushed message into a notification, or takes a custom message.
 */
public class UmengMessageHandler {

	/** A custom message has no notification; the base handler leaves it to subclasses. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** A plain notification showing the message's ticker, title and text. */
	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(msg.ticker)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}
}
