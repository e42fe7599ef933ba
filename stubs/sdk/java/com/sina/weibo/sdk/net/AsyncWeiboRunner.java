package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: the real one calls Weibo's open API. The
 * only call the app makes through it is the token revoke; this one accepts it and answers the
 * listener on the main looper with a success reply {"result":"true"}.
 */
public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("{\"result\":\"true\"}");
			}
		});
	}
}
