/*
 * Holds one carousel entry read from JSON. fromJson skips missing or null keys, and also skips
 * empty strings for "path" and "target", so those fields stay null rather than "".
 */
package com.ku0571.hdhx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播界面对象
 */
public class Banner implements Serializable{
	private String path;
	private String target;
	private String title;
	private String type;
	
	public static Banner fromJson(JSONObject json) {
		Banner banner = new Banner();
		try {
			// For example, {"path":"","title":""} leaves path null but sets title to "", because
			// only path and target are checked for emptiness.
			if(!json.isNull("path") && !"".equals(json.getString("path")))
				banner.setPath(json.getString("path"));
			if(!json.isNull("target") && !"".equals(json.getString("target")))
				banner.setTarget(json.getString("target"));
			if(!json.isNull("title"))
				banner.setTitle(json.getString("title"));
			if(!json.isNull("type"))
				banner.setType(json.getString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return banner;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}
