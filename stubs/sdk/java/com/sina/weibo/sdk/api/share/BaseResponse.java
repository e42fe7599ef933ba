package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's BaseResponse: the Weibo app's answer, errCode 0 = shared,
 * 1 = cancelled, 2 = failed.
 */
public class BaseResponse {
	public int errCode;

	BaseResponse(int errCode) {
		this.errCode = errCode;
	}
}
