package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message: the real one is parsed from what Umeng's servers
 * push. This one is filled from the JSON the app hands it: the keys "custom", "ticker", "title",
 * "text" and the object "extra" (its keys and values as strings).
 */
public class UMessage {
	public String custom;
	public String ticker;
	public String title;
	public String text;
	public Map<String, String> extra;

	public UMessage(JSONObject json) {
		custom = json.optString("custom", null);
		ticker = json.optString("ticker", null);
		title = json.optString("title", null);
		text = json.optString("text", null);
		JSONObject extraJson = json.optJSONObject("extra");
		if (extraJson != null) {
			extra = new HashMap<String, String>();
			Iterator<String> keys = extraJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				extra.put(key, extraJson.optString(key));
			}
		}
	}
}
