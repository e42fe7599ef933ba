/*
 * Maps coupon JSON into Coupon objects, with parseList feeding each element of the "data" array to
 * parse. Most fields are copied as they are, but validity is a display string built from the start
 * and end times.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon {
	private int id;
	private String name;
	private String price;
	private int type;
	private String validity;

	public static Coupon parse(JSONObject jsonObject) {
		Coupon coupon = new Coupon();
		try {
			if (!jsonObject.isNull("id")) {
				coupon.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("name")) {
				coupon.setName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("price")) {
				coupon.setPrice(jsonObject.getString("price"));
			}
			if (!jsonObject.isNull("type")) {
				coupon.setType(jsonObject.getInt("type"));
			}
			// Both ends must be present, or validity stays null. Each timestamp is cut to its
			// first ten characters; a value shorter than ten throws
			// StringIndexOutOfBoundsException, which the JSONException handler does not catch, so
			// it reaches the caller.
			if (!jsonObject.isNull("gmt_start") && !jsonObject.isNull("gmt_end")) {
				coupon.setValidity("有效期：" + jsonObject.getString("gmt_start").substring(0, 10) + "至" + jsonObject.getString("gmt_end").substring(0, 10));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupon;
	}

	/**
	 * A missing "data" key or a non-object element stops the loop, and the coupons gathered before
	 * it are returned.
	 */
	public static List<Coupon> parseList(JSONObject jsonObject) {
		List<Coupon> comments = new ArrayList<Coupon>();
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0, length = array.length(); i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				comments.add(parse(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public int getType() {
		return type;
	}

	public String getValidity() {
		return validity;
	}
}
