package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: the real one counts sessions and page
 * views and sends them to Umeng's servers. This one accepts the same calls and only writes them
 * to the debug log; it records nothing remote.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	/** The real one fetches the online parameters from Umeng; there are none to fetch here. */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}
}
