/*
 * Holds one shop read from JSON, with address, contact, location, category, descriptive text and a
 * share link, and builds lists of shops from a response's "data" array. fromJson copies each
 * present, non-null key through its setter, so "share_url" lands in shareUrl. photos and comments
 * are never read from JSON and are set only through their setters. A JSONException stops parsing
 * partway, and the partly filled shop is still returned.
 */
package com.ku0571.hdhx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop implements Serializable {
	private String address;
	/**
	 * Read with getInt, which also accepts a numeric string such as "12" but throws on text such
	 * as "abc".
	 */
	private int call_num;
	private String category_name;
	private String city_name;
	private String contact;
	private String contact_phone;
	private String detail;
	/**
	 * Kept as the raw string from JSON and not parsed into a date.
	 */
	private String gmt_create;
	private int id;
	private String logo_path;
	/**
	 * Both coordinates stay 0.0 when their keys are absent, which cannot be told apart from a real
	 * zero coordinate.
	 */
	private double longitude;
	private double latitude;
	private String name;
	private String summary;
	private String company;
	/**
	 * Raw lists, so elements come back as Object and callers must cast them.
	 */
	private List photos;
	private List comments;
	private String shareUrl;
	
	public static Shop fromJson(JSONObject json) {
		Shop shop = new Shop();
		try {
			// Keys are read in this fixed order. Only the numeric reads (call_num, id, latitude,
			// longitude) can throw on a present value, and a throw leaves every later field unset;
			// for example, a bad "call_num" leaves only address set.
			if (!json.isNull("address"))
				shop.setAddress(json.getString("address"));
			if (!json.isNull("call_num"))
				shop.setCallNum(json.getInt("call_num"));
			if (!json.isNull("category_name"))
				shop.setCategoryName(json.getString("category_name"));
			if (!json.isNull("city_name"))
				shop.setCityName(json.getString("city_name"));
			if (!json.isNull("contact"))
				shop.setContact(json.getString("contact"));
			if (!json.isNull("contact_phone"))
				shop.setContactPhone(json.getString("contact_phone"));
			if (!json.isNull("detail"))
				shop.setDetail(json.getString("detail"));
			if (!json.isNull("gmt_create"))
				shop.setGmtCreate(json.getString("gmt_create"));
			if (!json.isNull("id"))
				shop.setId(json.getInt("id"));
			if (!json.isNull("company"))
				shop.setCompany(json.getString("company"));
			// getDouble accepts a number or a numeric string such as "30.25"; an empty string
			// throws and stops parsing here.
			if (!json.isNull("latitude"))
				shop.setLatitude(json.getDouble("latitude"));
			if (!json.isNull("logo_path"))
				shop.setLogoPath(json.getString("logo_path"));
			if (!json.isNull("longitude"))
				shop.setLongitude(json.getDouble("longitude"));
			if (!json.isNull("name"))
				shop.setName(json.getString("name"));
			if (!json.isNull("summary"))
				shop.setSummary(json.getString("summary"));
			if (!json.isNull("share_url"))
				shop.setShareUrl(json.getString("share_url"));
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shop;
	}
	
	/**
	 * Only JSONException is caught here, unlike BankCard.listFromJson, so a null json argument
	 * raises NullPointerException to the caller.
	 */
	public static List<Shop> listFromJson(JSONObject json) {
		List<Shop> loans = new ArrayList<Shop>();
		try {
			// A missing or non-array "data" yields an empty list, and a non-object element ends
			// the loop, keeping the shops parsed before it.
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				loans.add(fromJson(jsonArray.getJSONObject(i)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loans;
	}

	public int getId() {
		return id;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list also show through getPhotos;
	 * setComments does the same.
	 */
	public void setPhotos(List photos) {
		this.photos = photos;
	}
	
	public void setName(String title) {
		this.name = title;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setCallNum(int call_num) {
		this.call_num = call_num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCallNum() {
		return call_num;
	}

	public void setContactPhone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getContactPhone() {
		return contact_phone;
	}

	public void setGmtCreate(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public String getGmtCreate() {
		return gmt_create;
	}

	public void setCategoryName(String category_name) {
		this.category_name = category_name;
	}

	public String getCategoryName() {
		return category_name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void setCityName(String city_name) {
		this.city_name = city_name;
	}

	public String getCityName() {
		return city_name;
	}

	public void setLogoPath(String logo_path) {
		this.logo_path = logo_path;
	}

	public String getLogoPath() {
		return logo_path;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact() {
		return contact;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public List getPhotos() {
		return photos;
	}
	
	public void setShareUrl(String share_url) {
		this.shareUrl = share_url;
	}
	public List getComments() {
		return comments;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getCompany() {
		return company;
	}
	public String getShareUrl() {
		return shareUrl;
	}
}
