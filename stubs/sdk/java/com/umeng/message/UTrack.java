package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's UTrack: the real one reports message clicks to Umeng's
 * servers. This one writes the click to the debug log; it reports nothing remote.
 */
public class UTrack {
	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.d("UTrack", "click " + (msg == null ? null : msg.title));
	}
}
