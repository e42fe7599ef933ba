/*
 * Runnable that PushMessageHandler posts to the main looper for each custom push message. It
 * reports a click for the message to the push SDK's tracker and shows a long Toast.
 */
package com.ku0571.hdhx.application;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable{
    final PushMessageHandler handler;
	final UMessage msg;
	final Context context;
	MessageClickTask(PushMessageHandler handler,final UMessage msg, final Context context) {
        this.handler = handler;
		this.msg = msg;
		this.context = context;
	}

    @Override
    public void run() {
        // Tracking uses the application context taken from the handler, while the Toast uses the
        // context that was passed in.
        UTrack.getInstance(handler.application.getApplicationContext()).trackMsgClick(msg);
        Toast.makeText(context, "msg from handler", Toast.LENGTH_LONG).show();
    }

}
