/*
 * Builds coupon objects from JSON. fromJson copies ids and names as given, turns start and end
 * times into one validity string, maps the numeric status to a display label, and reads card
 * details only for virtual gifts of one kind. listFromJson applies fromJson to each element of the
 * "data" array. A JSONException ends parsing and returns what was filled so far.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon2 {
	private int id;
	private String goodsName;
	private String validity;
	private String status;
	private String code;
	private String goodsId;
	private boolean virtual;
	/**
	 * Set only for virtual coupons whose gift_type is "1"; null otherwise.
	 */
	private String cardNo;// 卡号
	private String cardPassword;

	public static Coupon2 fromJson(JSONObject jsonObject) {
		Coupon2 coupon = new Coupon2();

		try {
			if (!jsonObject.isNull("id")) {
				coupon.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("code")) {
				coupon.setCode(jsonObject.getString("code"));
			}
			if (!jsonObject.isNull("goods_id")) {
				coupon.setGoodsId(jsonObject.getString("goods_id"));
			}
			if (!jsonObject.isNull("goods_name")) {
				coupon.setGoodsName(jsonObject.getString("goods_name"));
			}
			// Both times are needed; each keeps its first 10 characters with '-' replaced by '.',
			// so "YYYY-MM-DD ..." pairs become "YYYY.MM.DD-YYYY.MM.DD". A shorter string throws
			// StringIndexOutOfBoundsException, which this catch does not handle.
			if (!jsonObject.isNull("gmt_start")
					&& !jsonObject.isNull("gmt_end")) {
				String validity = jsonObject.getString("gmt_start").substring(
						0, 10).replaceAll("-", ".")
						+ "-"
						+ jsonObject.getString("gmt_end").substring(0, 10)
								.replaceAll("-", ".");
				coupon.setValidity(validity);
			}
			if (!jsonObject.isNull("status")) {
				// Status 1 becomes the unused label, 2 the used label, and any other value the
				// expired label.
				int status = jsonObject.getInt("status");
				if (status == 1) {
					coupon.setStatus("未使用");
				} else if (status == 2) {
					coupon.setStatus("已使用");
				} else {
					coupon.setStatus("已过期");
				}
			}
			// Any is_virtual value other than "0" marks the coupon virtual; org.json's getString
			// also returns numbers as text, so numeric 0 matches "0" too.
			if (!jsonObject.isNull("is_virtual")
					&& !"0".equals(jsonObject.getString("is_virtual"))) {
				coupon.setVirtual(true);
				// Card number and password come from the gift_extra object; if gift_type or
				// gift_extra is missing, a JSONException leaves virtual set but the card fields
				// null.
				if ("1".equals(jsonObject.getString("gift_type"))) {
					coupon.setCardNo(jsonObject.getJSONObject("gift_extra")
							.getString("card_no"));
					coupon.setCardPassword(jsonObject.getJSONObject(
							"gift_extra").getString("card_password"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return coupon;
	}

	/**
	 * A missing "data" array gives an empty list; a bad element stops the loop but keeps earlier
	 * coupons.
	 */
	public static List<Coupon2> listFromJson(JSONObject jsonObject) {
		List<Coupon2> coupons = new ArrayList<Coupon2>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				coupons.add(fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupons;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getValidity() {
		return validity;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getCardPassword() {
		return cardPassword;
	}

}
