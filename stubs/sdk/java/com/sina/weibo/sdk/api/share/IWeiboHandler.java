package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's IWeiboHandler: who takes the Weibo app's answers.
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
