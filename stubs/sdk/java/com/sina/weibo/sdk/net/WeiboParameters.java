package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Sina Weibo SDK's WeiboParameters: the parameters of a Weibo open API call.
 */
public class WeiboParameters {
	final String appKey;
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public WeiboParameters(String appKey) {
		this.appKey = appKey;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}
}
