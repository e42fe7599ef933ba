package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK: the real share API hands the message to the
 * Weibo app, which answers through the app's response activity. There is no Weibo app here: it
 * reports the app as not installed, accepts a share request (nothing is sent), and hands an
 * answer carried by an intent (int extra "errCode") to the handler.
 */
public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				handler.onResponse(new BaseResponse(intent.getIntExtra("errCode", 2)));
				return true;
			}
		};
	}
}
