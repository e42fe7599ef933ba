package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's BaseRequest: a request to the Weibo app, named by its
 * transaction.
 */
public abstract class BaseRequest {
	public String transaction;
}
