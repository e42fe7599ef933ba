package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's RequestListener: the answer to a Weibo open API call.
 */
public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
