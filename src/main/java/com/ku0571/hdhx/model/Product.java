/*
 * Maps product JSON from several response shapes into one Product. parseList runs parse on each
 * element of the "data" array, and parse tries alternative keys for the id, name and store so that
 * records keyed in different ways fill the same fields. Later checks in parse override earlier
 * ones, so the order of steps decides which key wins. Any exception, not only JSONException, is
 * printed, and the partly filled product is returned. The class is Serializable, and the state
 * field is marked transient.
 */
package com.ku0571.hdhx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ku0571.hdhx.kukit.SlideLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {

	private int goodsId;
	private String thumbnailUrl;
	private String imageUrl;
	private String name;
	private String price;
	private String discount;
	private int saleNum;
	private String subtitle;
	private String tagline;
	private String summary;
	private String notice;
	private String detail;
	private boolean soldOut;
	private boolean enabled;
	private int storeId;
	private float score;
	private String distance;
	private String gmtEnd;
	private String gmtStart;
	private double longitude;
	private double latitude;
	private int scoreNum;
	private String extraText;
	private String logoPath;
	private int favorId;
	/**
	 * Like relatedItems, subtitle, tagline, imageUrl, thumbnailUrl, extraText and enabled, this is
	 * filled only through its setter, never by parse.
	 */
	private List items;
	private List relatedItems;
	private int couponType;
	private String source;
	private String targetUrl;
	private String shareUrl;
	private boolean needBook;
	private int categoryId;
	private String sourceName;
	/**
	 * transient, so serialization skips it and it is null in a deserialized copy.
	 */
	private transient SlideLayout state;

	/**
	 * A missing "data" key or a non-object element ends the loop and returns the products parsed
	 * before it.
	 */
	public static List<Product> parseList(JSONObject jsonObject) {
		List<Product> products = new ArrayList<Product>();
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0, length = array.length(); i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				products.add(parse(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return products;
	}

	/**
	 * Every key is read behind an isNull check, which is true for both absent keys and JSON null,
	 * so a sparse object still yields a product with default values.
	 */
	public static Product parse(JSONObject jsonObject) {
		Product product = new Product();
		try {
			// Id precedence is goods_id, then deal_id, then id. When deal_id is used, id is read
			// as favorId instead and overwrites favor_id if both exist; for example, deal_id 7,
			// favor_id 3 and id 9 give goodsId 7 and favorId 9.
			if (!jsonObject.isNull("goods_id")) {
				product.setGoodsId(jsonObject.getInt("goods_id"));
			} else if (!jsonObject.isNull("deal_id")) {
				product.setGoodsId(jsonObject.getInt("deal_id"));
				if (!jsonObject.isNull("favor_id")) {
					product.setFavorId(jsonObject.getInt("favor_id"));
				}
				if (!jsonObject.isNull("id")) {
					product.setFavorId(jsonObject.getInt("id"));
				}
			} else if (!jsonObject.isNull("id")) {
				product.setGoodsId(jsonObject.getInt("id"));
			}

			// store_id is set here, but shop_id, read further down, replaces it when both are
			// present.
			if (!jsonObject.isNull("store_id")) {
				product.setStoreId(jsonObject.getInt("store_id"));
			}
			// Name precedence is name, then goods_name, then deal_name, yet a title key read later
			// overrides whichever one was chosen.
			if (!jsonObject.isNull("name")) {
				product.setName(jsonObject.getString("name"));
			} else if (!jsonObject.isNull("goods_name")) {
				product.setName(jsonObject.getString("goods_name"));
			} else if (!jsonObject.isNull("deal_name")) {
				product.setName(jsonObject.getString("deal_name"));
			}
			if (!jsonObject.isNull("score")) {
				// The score arrives as a string. A non-numeric value throws NumberFormatException,
				// which the broad catch absorbs, leaving every later field unset.
				product.setScore(Float.parseFloat(jsonObject.getString("score")));
			}
			if (!jsonObject.isNull("category_id")) {
				product.setCategoryId(jsonObject.getInt("category_id"));
			}
			if (!jsonObject.isNull("sale_status")) {
				// Any sale_status other than 1 marks the product sold out; for example, 0 or 2
				// both give soldOut true.
				product.setSoldOut(jsonObject.getInt("sale_status") != 1);
			}
			if (!jsonObject.isNull("sale_num")) {
				// An empty-string count becomes 0 instead of failing in getInt.
				if ("".equals(jsonObject.getString("sale_num"))) {
					product.setSaleNum(0);
				} else {
					product.setSaleNum(jsonObject.getInt("sale_num"));
				}
			}
			if (!jsonObject.isNull("detail")) {
				product.setDetail(jsonObject.getString("detail"));
			}
			if (!jsonObject.isNull("gmt_start")) {
				product.setGmtStart(jsonObject.getString("gmt_start"));
			}
			if (!jsonObject.isNull("gmt_end")) {
				product.setGmtEnd(jsonObject.getString("gmt_end"));
			}
			if (!jsonObject.isNull("notice")) {
				product.setNotice(jsonObject.getString("notice"));
			}
			if (!jsonObject.isNull("title")) {
				product.setName(jsonObject.getString("title"));
			}
			if (!jsonObject.isNull("score_num")) {
				product.setScoreNum(jsonObject.getInt("score_num"));
			}
			if (!jsonObject.isNull("logo_path")) {
				product.setLogoPath(jsonObject.getString("logo_path"));
			}
			if (!jsonObject.isNull("shop_id")) {
				product.setStoreId(jsonObject.getInt("shop_id"));
			}
			if (!jsonObject.isNull("distance")) {
				product.setDistance(jsonObject.getString("distance"));
			}
			// Coordinates may come as empty strings; those are skipped, so the value stays 0.0
			// rather than throwing in getDouble.
			if (!jsonObject.isNull("longitude") && !"".equals(jsonObject.getString("longitude"))) {
				product.setLongitude(jsonObject.getDouble("longitude"));
			}
			if (!jsonObject.isNull("latitude") && !"".equals(jsonObject.getString("latitude"))) {
				product.setLatitude(jsonObject.getDouble("latitude"));
			}
			if (!jsonObject.isNull("summary")) {
				product.setSummary(jsonObject.getString("summary"));
			}
			if (!jsonObject.isNull("source")) {
				product.setSource(jsonObject.getString("source"));
			}
			if (!jsonObject.isNull("source_name")) {
				product.setSourceName(jsonObject.getString("source_name"));
			}
			if (!jsonObject.isNull("target_url")) {
				product.setTargetUrl(jsonObject.getString("target_url"));
			}
			if (!jsonObject.isNull("share_url")) {
				product.setShareUrl(jsonObject.getString("share_url"));
			}
			if (!jsonObject.isNull("need_book")) {
				// Only the exact string "1" means booking is needed; any other value clears the
				// flag.
				if ("1".equals(jsonObject.getString("need_book"))) {
					product.setNeedBook(true);
				} else {
					product.setNeedBook(false);
				}
			}
			if (!jsonObject.isNull("coupon_type")) {
				int couponType = jsonObject.getInt("coupon_type");
				product.setCouponType(couponType);
				// Type 1 fills only discount. Type 2 takes price from face_price and discount from
				// reduce_money. Type 3 takes price from price and discount from face_price. Type 4
				// fills only price. Other types leave both null.
				if (couponType == 1) {
					product.setDiscount(jsonObject.getString("discount"));
				} else if (couponType == 2) {
					product.setPrice(jsonObject.getString("face_price"));
					product.setDiscount(jsonObject.getString("reduce_money"));
				} else if (couponType == 3) {
					product.setPrice(jsonObject.getString("price"));
					product.setDiscount(jsonObject.getString("face_price"));
				} else if (couponType == 4) {
					product.setPrice(jsonObject.getString("price"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return product;
	}

	public boolean isNeedBook() {
		return needBook;
	}

	public String imageUrl() {
		return imageUrl;
	}

	public String thumbnailUrl() {
		return thumbnailUrl;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getSource() {
		return source;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setState(SlideLayout slideLayout) {
		this.state = slideLayout;
	}

	public void setNeedBook(boolean needBook) {
		this.needBook = needBook;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public void setRelatedItems(List relatedItems) {
		this.relatedItems = relatedItems;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}

	public String getName() {
		return name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	/**
	 * Returns face_price or price, depending on couponType. It is null for coupon type 1 and when
	 * coupon_type was absent or unknown.
	 */
	public String getPrice() {
		return price;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setFavorId(int favorId) {
		this.favorId = favorId;
	}

	/**
	 * Holds discount, reduce_money or face_price, according to couponType. It is null for type 4
	 * and for unknown types.
	 */
	public String getDiscount() {
		return discount;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 0 when sale_num was absent or an empty string.
	 */
	public int getSaleNum() {
		return saleNum;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getDistance() {
		return distance;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSummary() {
		return summary;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDetail() {
		return detail;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getNotice() {
		return notice;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setGmtEnd(String end) {
		this.gmtEnd = end;
	}

	public int getFavorId() {
		return favorId;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setGmtStart(String start) {
		this.gmtStart = start;
	}

	public String getTagline() {
		return tagline;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGmtEnd() {
		return gmtEnd;
	}

	public float getScore() {
		return score;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getExtraText() {
		return extraText;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List getItems() {
		return items;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public List getRelatedItems() {
		return relatedItems;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public SlideLayout getState() {
		return state;
	}

	/**
	 * 0.0 when the coordinate was absent, JSON null or an empty string.
	 */
	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getCouponType() {
		return couponType;
	}

	public String getGmtStart() {
		return gmtStart;
	}

	/**
	 * false unless parse saw a sale_status other than 1.
	 */
	public boolean isSoldOut() {
		return soldOut;
	}
}
