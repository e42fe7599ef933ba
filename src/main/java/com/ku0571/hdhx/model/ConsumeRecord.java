/*
 * Builds consumption records from JSON. fromJson sets a field only when its key is present and
 * non-null, so absent keys leave defaults. listFromJson reads the "data" array and converts each
 * element with fromJson, keeping list order.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 消费记录
public class ConsumeRecord {
	private int id;
	private String storeName;
	private String num;
	private String gmtCreate;// 消费时间

	public static ConsumeRecord fromJson(JSONObject jsonObject) {
		ConsumeRecord consumeRecord = new ConsumeRecord();
		try {
			if (!jsonObject.isNull("id")) {
				consumeRecord.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("store_name")) {
				consumeRecord.setStoreName(jsonObject.getString("store_name"));
			}
			// Read after store_name into the same field, so goods_name wins when both keys are
			// present.
			if (!jsonObject.isNull("goods_name")) {
				consumeRecord.setStoreName(jsonObject.getString("goods_name"));
			}
			if (!jsonObject.isNull("num")) {
				consumeRecord.setNum(jsonObject.getString("num"));
			}
			if (!jsonObject.isNull("gmt_create")) {
				consumeRecord.setGmtCreate(jsonObject.getString("gmt_create"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return consumeRecord;
	}

	public static List<ConsumeRecord> listFromJson(JSONObject jsonObject) {
		List<ConsumeRecord> consumeRecordList = new ArrayList<ConsumeRecord>();
		try {
			// A missing "data" key yields an empty list; a failure partway keeps the records
			// already added.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				consumeRecordList.add(fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return consumeRecordList;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
}
