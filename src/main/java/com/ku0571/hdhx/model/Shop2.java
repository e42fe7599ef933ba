/*
 * Holds one shop and builds it from JSON. fromJson fills each field only when its key is present
 * and non-null, and several keys can feed the same field, so the order of checks decides which
 * value stays. listFromJson converts each element of the "data" array. copy makes a new shop from
 * a subset of the fields. The class is Serializable, but its extra layout is transient and does
 * not survive serialization.
 */
package com.ku0571.hdhx.model;

import com.ku0571.hdhx.kukit.SlideLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop2 implements Serializable {

	private int shopId;

	private String logoPath;// 图片 URL

	private String shopName;// 店铺名称
	private String avgCost; // 人均消费
	private float score; // 服务评分
	private int scoreNum;// 评价人数
	private String distance;// 距离
	private String address;// 地址
	private String longitude;// 经度
	private String latitude;// 纬度

	private String phone;// 电话
	private int cityId;// 城市ID
	private int merchantId;// 商家ID
	private int viewNum;// 浏览人次
	private int consumeNum;// 消费人数

	/**
	 * Not filled by fromJson; set through setPictures and setComments.
	 */
	private List pictures;// 图片
	private List comments;

	/**
	 * Set only when both shop_id and id are present in the JSON.
	 */
	private int recordId;// 记录ID

	private String storeId;

	private String targetUrl;

	/**
	 * Transient, so it is null after the shop is deserialized.
	 */
	private transient SlideLayout extra;
	
	private String shareUrl; // 分享链接

	public static Shop2 fromJson(JSONObject jsonObject) {
		Shop2 shop = new Shop2();
		try {
			// shop_id takes priority for shopId: {shop_id:7, id:3} gives shopId 7 and recordId 3,
			// while {id:3} alone gives shopId 3 and recordId 0.
			if (!jsonObject.isNull("shop_id")) {
				shop.setShopId(jsonObject.getInt("shop_id"));
				if (!jsonObject.isNull("id")) {
					shop.setRecordId(jsonObject.getInt("id"));
				}
			} else if (!jsonObject.isNull("id")) {
				shop.setShopId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("shop_name")) {
				shop.setShopName(jsonObject.getString("shop_name"));
			}
			if (!jsonObject.isNull("store_id")) {
				shop.setStoreId(jsonObject.getString("store_id"));
			}
			// Checked after shop_name, so name overwrites it when both keys exist.
			if (!jsonObject.isNull("name")) {
				shop.setShopName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("address")) {
				shop.setAddress(jsonObject.getString("address"));
			}
			if (!jsonObject.isNull("longitude")) {
				shop.setLongitude(jsonObject.getString("longitude"));
			}
			if (!jsonObject.isNull("latitude")) {
				shop.setLatitude(jsonObject.getString("latitude"));
			}
			if (!jsonObject.isNull("distance")) {
				shop.setDistance(jsonObject.getString("distance"));
			}
			if (!jsonObject.isNull("phone")) {
				shop.setPhone(jsonObject.getString("phone"));
			}
			if (!jsonObject.isNull("city_id")) {
				shop.setCityId(jsonObject.getInt("city_id"));
			}
			if (!jsonObject.isNull("merchant_id")) {
				shop.setMerchantId(jsonObject.getInt("merchant_id"));
			}
			if (!jsonObject.isNull("score")) {
				// The score is read as text and parsed; a non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle.
				shop.setScore(Float.parseFloat(jsonObject.getString("score")));
			}
			if (!jsonObject.isNull("view_num")) {
				shop.setViewNum(jsonObject.getInt("view_num"));
			}
			if (!jsonObject.isNull("consume_num")) {
				shop.setConsumeNum(jsonObject.getInt("consume_num"));
			}
			if (!jsonObject.isNull("avg_cost")) {
				shop.setAvgCost(jsonObject.getString("avg_cost"));
			}
			if (!jsonObject.isNull("logo_path")) {
				shop.setLogoPath(jsonObject.getString("logo_path"));
			}
			if (!jsonObject.isNull("score_num")) {
				shop.setScoreNum(jsonObject.getInt("score_num"));
			}
			// An empty target_url is ignored, so targetUrl stays null rather than "".
			if (!jsonObject.isNull("target_url")
					&& !"".equals(jsonObject.getString("target_url"))) {
				shop.setTargetUrl(jsonObject.getString("target_url"));
			}
			if (!jsonObject.isNull("share_url")) {
				shop.setShareUrl(jsonObject.getString("share_url"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shop;
	}

	/**
	 * A missing "data" key gives an empty list; a failure midway keeps shops already added.
	 */
	public static List<Shop2> listFromJson(JSONObject jsonObject) {
		List<Shop2> shopList = new ArrayList<Shop2>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				shopList.add(fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * Copies identity, display, location and count fields plus recordId; storeId, targetUrl,
	 * shareUrl and extra stay null in the copy.
	 */
	public Shop2 copy() {

		Shop2 copyShop = new Shop2();

		copyShop.shopId = shopId;
		copyShop.logoPath = logoPath;
		copyShop.shopName = shopName;
		copyShop.avgCost = avgCost;
		copyShop.score = score;
		copyShop.scoreNum = scoreNum;
		copyShop.distance = distance;
		copyShop.address = address;
		copyShop.longitude = longitude;
		copyShop.latitude = latitude;
		copyShop.phone = phone;
		copyShop.cityId = cityId;
		copyShop.merchantId = merchantId;
		copyShop.viewNum = viewNum;
		copyShop.consumeNum = consumeNum;

		// The copy shares the same pictures and comments list objects, so changes to those lists
		// show in both shops.
		copyShop.pictures = pictures;
		copyShop.comments = comments;
		copyShop.recordId = recordId;
		return copyShop;

	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setExtra(SlideLayout extra) {
		this.extra = extra;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setPictures(List pictures) {
		this.pictures = pictures;
	}

	public int getShopId() {
		return shopId;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setAvgCost(String avgCost) {
		this.avgCost = avgCost;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getAvgCost() {
		return avgCost;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public float getScore() {
		return score;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setConsumeNum(int consumeNum) {
		this.consumeNum = consumeNum;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getDistance() {
		return distance;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPhone() {
		return phone;
	}

	public List getPictures() {
		return pictures;
	}

	public List getComments() {
		return comments;
	}

	public int getRecordId() {
		return recordId;
	}

	public SlideLayout getExtra() {
		return extra;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

}
