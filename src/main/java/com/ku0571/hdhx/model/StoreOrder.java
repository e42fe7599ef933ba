/*
 * Builds store order records from JSON. fromJson sets each field only when its key is present and
 * non-null, leaving zero or null otherwise. status and type are kept as raw integers with no
 * mapping to labels. listFromJson reads the "data" array and converts each element with fromJson
 * in order. A JSONException is printed and parsing stops, returning the record or list as filled
 * so far.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 门店消费记录
public class StoreOrder {
	private int id;
	private String storeName;
	private int storeId;
	/**
	 * Kept as the string the server sent, with no numeric parsing.
	 */
	private String payAmount;
	private String gmtCreate;
	private int status;
	private int type;

	public static StoreOrder fromJson(JSONObject jsonObject) {
		StoreOrder storeOrder = new StoreOrder();
		try {
			if (!jsonObject.isNull("id")) {
				storeOrder.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("store_id")) {
				// Read with getInt, so a missing key is skipped and storeId stays 0.
				storeOrder.setStoreId(jsonObject.getInt("store_id"));
			}
			if (!jsonObject.isNull("store_name")) {
				storeOrder.setStoreName(jsonObject.getString("store_name"));
			}
			if (!jsonObject.isNull("pay_amount")) {
				storeOrder.setPayAmount(jsonObject.getString("pay_amount"));
			}
			if (!jsonObject.isNull("gmt_create")) {
				storeOrder.setGmtCreate(jsonObject.getString("gmt_create"));
			}
			if (!jsonObject.isNull("status")) {
				storeOrder.setStatus(jsonObject.getInt("status"));
			}
			if (!jsonObject.isNull("type")) {
				storeOrder.setType(jsonObject.getInt("type"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return storeOrder;
	}

	public static List<StoreOrder> listFromJson(JSONObject jsonObject) {
		List<StoreOrder> storeOrderList = new ArrayList<StoreOrder>();
		try {
			// A missing "data" key gives an empty list; an element that fails to convert stops the
			// loop but keeps earlier orders.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				storeOrderList.add(fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return storeOrderList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStoreId() {
		return storeId;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}
}
