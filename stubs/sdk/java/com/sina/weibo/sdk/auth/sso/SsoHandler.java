package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's SsoHandler: the real one signs in through the Weibo app or a
 * web page and Weibo's servers. This one accepts the sign-in: it answers the listener on the main
 * looper with a new access token for the app key, valid for a day.
 */
public class SsoHandler {
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", authInfo.getAppKey() + "." + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The sign-in starts no activity here, so no activity result comes back to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
