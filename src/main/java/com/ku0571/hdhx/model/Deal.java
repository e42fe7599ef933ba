/*
 * Flattens a list of shops and their deals into one list of Deal rows, with type marking each row
 * as a shop, a deal or a "more" entry. For each shop, parseList emits a shop row, then up to two
 * deal rows, then, if the shop has more, one type-3 row whose subDeals holds the rest. parse fills
 * only the fields that belong to the requested type. Deal rows carry their shop's id in shopId so
 * they can be tied back to the shop row before them. Parse errors are printed, and whatever was
 * built so far is returned.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deal {
	private int id;
	private float score;
	private String distance;
	private String name;

	private int shopId;
	private String logoPath;
	private int type;// 1--商户；2--优惠；3--更多优惠；
	private String dealName;
	private String summary;
	private String saleNum;
	/**
	 * Read and written through setFacePrice and getFacePrice; it holds face_price or price,
	 * depending on couponType.
	 */
	private String price;
	private int couponType;
	private String discountValue;
	/**
	 * Number of deals beyond the two shown inline, set only on type-3 rows.
	 */
	private int extraCount;
	/**
	 * Set only on the type-3 row; it holds the type-2 Deals from the third one onward, which are
	 * not in the flat list.
	 */
	private List subDeals;
	private int dealId;
	private String sourceName;
	private String source;
	private String targetUrl;
	private boolean needBook;
	private String scoreNum;

	/**
	 * Keys are read without isNull checks, so a missing key throws JSONException and leaves the
	 * rest of the row unset. A non-numeric score throws NumberFormatException, which this catch
	 * does not handle.
	 */
	public static Deal parse(JSONObject jsonObject, int type) {
		Deal deal = new Deal();
		deal.setType(type);
		try {
			if (type == 1) {
				deal.setId(jsonObject.getInt("id"));
				// A shop row is its own shop, so id doubles as shopId.
				deal.setShopId(jsonObject.getInt("id"));
				deal.setName(jsonObject.getString("name"));
				deal.setScore(Float.parseFloat(jsonObject.getString("score")));
				deal.setScoreNum(jsonObject.getString("score_num"));
				deal.setDistance(jsonObject.getString("distance"));
			} else if (type == 2) {
				deal.setDealId(jsonObject.getInt("id"));
				deal.setLogoPath(jsonObject.getString("logo_path"));
				deal.setDealName(jsonObject.getString("name"));
				deal.setSummary(jsonObject.getString("summary"));
				deal.setCouponType(jsonObject.getInt("coupon_type"));
				// Coupon type 1 fills only discountValue, from discount. Type 2 takes price from
				// face_price and discountValue from reduce_money. Type 3 takes price from price
				// and discountValue from face_price. Type 4 fills only price. Any other type
				// leaves both null.
				if (deal.getCouponType() == 1) {
					deal.setDiscountValue(jsonObject.getString("discount"));
				} else if (deal.getCouponType() == 2) {
					deal.setFacePrice(jsonObject.getString("face_price"));
					deal.setDiscountValue(jsonObject.getString("reduce_money"));
				} else if (deal.getCouponType() == 3) {
					deal.setFacePrice(jsonObject.getString("price"));
					deal.setDiscountValue(jsonObject.getString("face_price"));
				} else if (deal.getCouponType() == 4) {
					deal.setFacePrice(jsonObject.getString("price"));
				}
				deal.setSaleNum(jsonObject.getString("sale_num"));
				// need_book is a string flag: only exactly "1" means true.
				if ("1".equals(jsonObject.getString("need_book"))) {
					deal.setNeedBook(true);
				} else {
					deal.setNeedBook(false);
				}
				deal.setSourceName(jsonObject.getString("source_name"));
				deal.setSource(jsonObject.getString("source"));
				deal.setTargetUrl(jsonObject.getString("target_url"));
			} else {
				// Any type other than 1 or 2 is a "more" row built from the parent shop object.
				// Two deals are already shown, so a deal_count of 5 gives an extraCount of 3.
				deal.setExtraCount(jsonObject.getInt("deal_count") - 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deal;
	}

	public static List<Deal> parseList(JSONObject jsonObject) {
		List<Deal> deals = new ArrayList<Deal>();
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				deals.add(parse(object, 1));
				boolean haveDeal = false;
				// An empty string for deals means the shop has none. A shop object without the
				// deals key throws here, which ends the whole list.
				if (!"".equals(object.getString("deals"))) {
					haveDeal = true;
				}
				if (haveDeal) {
					JSONArray deal = object.getJSONArray("deals");
					boolean haveMore = false;
					List subDealsList = null;
					for (int j = 0; j < deal.length(); j++) {
						// Example with four deals: the rows become shop, deal 0, deal 1 and one
						// "more" row, while deals 2 and 3 go only into that row's subDeals list.
						if (j < 2) {
							Deal dealData = parse(deal.getJSONObject(j), 2);
							dealData.setShopId(object.getInt("id"));
							deals.add(dealData);
						} else {
							// haveMore makes sure each shop gets a single "more" row, created
							// before subDealsList is first used.
							if (!haveMore) {
								subDealsList = new ArrayList();
								Deal dealData = parse(object, 3);
								dealData.setSubDeals(subDealsList);
								deals.add(dealData);
								haveMore = true;
							}
							Deal dealData = parse(deal.getJSONObject(j), 2);
							dealData.setShopId(object.getInt("id"));
							subDealsList.add(dealData);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deals;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSubDeals(List subDeals) {
		this.subDeals = subDeals;
	}

	public void setNeedBook(boolean needBook) {
		this.needBook = needBook;
	}

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setScoreNum(String scoreNum) {
		this.scoreNum = scoreNum;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getName() {
		return name;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setExtraCount(int extraCount) {
		this.extraCount = extraCount;
	}

	public float getScore() {
		return score;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getScoreNum() {
		return scoreNum;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public void setDealId(int dealId) {
		this.dealId = dealId;
	}

	public String getDistance() {
		return distance;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setFacePrice(String price) {
		this.price = price;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public String getSummary() {
		return summary;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFacePrice() {
		return price;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public boolean isNeedBook() {
		return needBook;
	}

	public int getExtraCount() {
		return extraCount;
	}

	public String getSource() {
		return source;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public List getSubDeals() {
		return subDeals;
	}

	public int getShopId() {
		return shopId;
	}

	public int getDealId() {
		return dealId;
	}
}
