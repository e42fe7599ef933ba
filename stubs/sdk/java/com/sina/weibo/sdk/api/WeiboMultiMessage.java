package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a Weibo message of text and picture.
 */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
