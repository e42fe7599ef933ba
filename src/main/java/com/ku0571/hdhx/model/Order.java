/*
 * Maps order JSON into Order objects; parseList sends each element of the "data" array through
 * parse. parse first copies the flat fields, then reads the optional nested goods and store
 * objects, which can replace values taken earlier. amount is reformatted from goods according to
 * its coupon type, and logoPath is taken from store. Errors are printed, not thrown, so a failed
 * key leaves later fields unset, but the object is still returned.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {
	private int id;
	private int goodsNum;
	private String amount;
	private String faceValue;
	private String goodsName;
	private int status;
	private String summary;
	private String logoPath;
	private String gmtEnd;
	private int goodsId;
	private String memberId;
	private String code;
	private String mobile;
	private String gmtCreate;
	/**
	 * Copied from goods.coupon_type; it stays 0 when goods is absent.
	 */
	private int couponType;
	private int storeId;
	private String consumeAmount;
	private String saveAmount;
	private String payAmount;

	/**
	 * isNull covers both absent keys and JSON null, so every flat field is optional. A wrong type,
	 * such as a non-numeric status, throws JSONException and skips all the steps after it.
	 */
	public static Order parse(JSONObject jsonObject) {
		Order order = new Order();
		try {
			if (!jsonObject.isNull("id")) {
				order.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("amount")) {
				order.setAmount(jsonObject.getString("amount"));
			}
			if (!jsonObject.isNull("goods_num")) {
				order.setGoodsNum(jsonObject.getInt("goods_num"));
			}
			if (!jsonObject.isNull("status")) {
				order.setStatus(jsonObject.getInt("status"));
			}
			if (!jsonObject.isNull("goods_name")) {
				order.setGoodsName(jsonObject.getString("goods_name"));
			}
			if (!jsonObject.isNull("logo_path")) {
				order.setLogoPath(jsonObject.getString("logo_path"));
			}
			if (!jsonObject.isNull("member_id")) {
				order.setMemberId(jsonObject.getString("member_id"));
			}
			if (!jsonObject.isNull("code")) {
				order.setCode(jsonObject.getString("code"));
			}
			if (!jsonObject.isNull("gmt_create")) {
				order.setGmtCreate(jsonObject.getString("gmt_create"));
			}
			if (!jsonObject.isNull("mobile")) {
				order.setMobile(jsonObject.getString("mobile"));
			}
			if (!jsonObject.isNull("goods_id")) {
				order.setGoodsId(jsonObject.getInt("goods_id"));
			}
			if (!jsonObject.isNull("consume_amount")) {
				order.setConsumeAmount(jsonObject.getString("consume_amount"));
			}
			if (!jsonObject.isNull("save_amount")) {
				order.setSaveAmount(jsonObject.getString("save_amount"));
			}
			if (!jsonObject.isNull("pay_amount")) {
				order.setPayAmount(jsonObject.getString("pay_amount"));
			}
			// The server may send an empty string instead of an object; that case, like null,
			// skips the nested block. Once goods is present, summary, gmt_end and coupon_type are
			// required.
			if (!jsonObject.isNull("goods") && !jsonObject.getString("goods").equals("")) {
				JSONObject object = jsonObject.getJSONObject("goods");
				order.setSummary(object.getString("summary"));
				order.setGmtEnd(object.getString("gmt_end"));
				int couponType = object.getInt("coupon_type");
				order.setCouponType(couponType);
				// amount becomes display text. Type 1 appends a suffix to discount, so 8.5 gives
				// "8.5折". Type 2 wraps face_price and reduce_money in fixed text, so 100 and 20
				// give "满100立减20". Type 3 puts price in amount and face_price in faceValue. Any
				// other type keeps the top-level amount.
				if (couponType == 1) {
					order.setAmount(object.getString("discount") + "折");
				} else if (couponType == 2) {
					order.setAmount("满" + object.getString("face_price") + "立减" + object.getString("reduce_money"));
				} else if (couponType == 3) {
					order.setAmount(object.getString("price"));
					order.setFaceValue(object.getString("face_price"));
				}
			}
			// This uses the same empty-string guard as goods. The store's logo_path replaces any
			// top-level logo_path set above, and its id becomes storeId.
			if (!jsonObject.isNull("store") && !jsonObject.getString("store").equals("")) {
				JSONObject object = jsonObject.getJSONObject("store");
				order.setLogoPath(object.getString("logo_path"));
				order.setStoreId(object.getInt("id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * A missing "data" key or a non-object element ends the loop; the orders parsed before it are
	 * still returned.
	 */
	public static List<Order> parseList(JSONObject jsonObject) {
		List<Order> comments = new ArrayList<Order>();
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

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getLogoPath() {
		return logoPath;
	}

	/**
	 * Despite the parameter name, this stores amount, which parse may already have rewritten into
	 * display text.
	 */
	public void setAmount(String price) {
		this.amount = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAmount() {
		return amount;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGmtEnd(String gmtEnd) {
		this.gmtEnd = gmtEnd;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getStatus() {
		return status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public int getStoreId() {
		return storeId;
	}

	public String getSummary() {
		return summary;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGmtEnd() {
		return gmtEnd;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCode() {
		return code;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getMobile() {
		return mobile;
	}

	public void setConsumeAmount(String consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setSaveAmount(String saveAmount) {
		this.saveAmount = saveAmount;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public String getConsumeAmount() {
		return consumeAmount;
	}

	public String getSaveAmount() {
		return saveAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public int getCouponType() {
		return couponType;
	}
}
