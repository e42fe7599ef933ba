/*
 * Builds Partner records with a name, logo and url from a JSON response: parseList takes each
 * element of the "data" array, and parse copies the three optional keys.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Partner {

	private String name;
	private String logo;
	private String url;

	/**
	 * Any JSONException, such as a missing "data" key, is printed, and the list built so far,
	 * possibly empty, is returned.
	 */
	public static List<Partner> parseList(JSONObject jsonObject) {
		List<Partner> partners = new ArrayList<Partner>();
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				partners.add(parse(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return partners;
	}

	/**
	 * Keys that are absent or JSON null leave the matching field null.
	 */
	public static Partner parse(JSONObject jsonObject) {
		Partner partner = new Partner();
		try {
			if (!jsonObject.isNull("name")) {
				partner.setName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("logo")) {
				partner.setLogo(jsonObject.getString("logo"));
			}
			if (!jsonObject.isNull("url")) {
				partner.setUrl(jsonObject.getString("url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return partner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
