package com.ku0571.hdhx.server;

import static com.ku0571.hdhx.server.FakeBackend.fail;
import static com.ku0571.hdhx.server.FakeBackend.ok;
import static com.ku0571.hdhx.server.HomeData.object;
import static com.ku0571.hdhx.server.HomeData.pick;
import static com.ku0571.hdhx.server.HomeData.put;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The browsing endpoints (no member token): start-up (version, located city, banners, movie link,
 * city index), city and category trees with counts worked out from the items, shop/store lists
 * and details, deals, housekeeping services, nearby points for the map and AR screens, reviews,
 * discover partners and content pages. Data: the seed's cities, categories, shops, deals,
 * services, comments, banners, movies, buildings, partners, content and version (see HomeData).
 */
final class HomeEndpoints {

	/** Radius of the AR screens' "nearby" lists, metres. */
	static final double NEARBY_METERS = 5000;

	private final HomeData d;

	private HomeEndpoints(HomeData d) {
		this.d = d;
	}

	static void register(FakeBackend backend) {
		HomeEndpoints h = new HomeEndpoints(new HomeData(backend));
		backend.on("/content/get_current_version", r -> ok(backend.data().getJSONObject("version")));
		backend.on("/content/get_help", r -> h.content("help"));
		backend.on("/content/get_about", r -> h.content("about"));
		backend.on("/content/get_agreement", r -> h.content("agreement"));
		backend.on("/city/get_location_city", h::locationCity);
		backend.on("/city/get_top_city_group", h::topCityGroup);
		backend.on("/city/get_city_tree", h::cityTree);
		backend.on("/category/get_category_tree", h::categoryTree);
		backend.on("/content/get_focus_list", h::focusList);
		backend.on("/content/get_movie_url", h::movieUrl);
		backend.on("/store/get_store_list", h::storeList);
		backend.on("/shop/get_shop_list", h::shopList);
		backend.on("/shop/get_shop", h::shop);
		backend.on("/store/get_store", h::shop);
		backend.on("/store/get_nearby_store_list", h::nearbyStoreList);
		backend.on("/shop/get_nearby_shop_list", h::nearbyShopList);
		backend.on("/building/get_nearby_building_list", h::nearbyBuildingList);
		backend.on("/deal/get_deal_list", h::dealList);
		backend.on("/deal/get_deal", h::deal);
		backend.on("/deal/get_nearby_shop_deal_list", h::shopDeals);
		backend.on("/deal/get_shop_deal_list", h::dealsNearShop);
		backend.on("/deal/get_relation_deal_list", h::relatedDeals);
		backend.on("/review/get_review_list", h::reviewList);
		backend.on("/comment/get_comment_list", h::goodsCommentList);
		backend.on("/service/get_service_list", h::serviceList);
		backend.on("/service/get_service", h::service);
		backend.on("/service/update_call_num", h::updateCallNum);
		backend.on("/discover/get_recommend_discover_list", h::partnerList);
	}

	// ---- start-up ----

	String content(String page) {
		String html = d.backend.data().optJSONObject("content").optString(page);
		return html.isEmpty() ? fail("暂无内容") : ok(html);
	}

	/**
	 * The located city: "top" = the nearest top city whose radius holds the point, "sub" = its
	 * nearest district within that district's radius (else ""), "street" = the street of the
	 * nearest business area within 3 km (else ""). Without a point: the default city. Outside
	 * every city: ret 0, data "" and the message SwitchCity shows.
	 */
	String locationCity(Request r) {
		double lon = HomeData.number(r.param("longitude")), lat = HomeData.number(r.param("latitude"));
		List<JSONObject> tops = d.children("cities", 0);
		if (Double.isNaN(lon) || Double.isNaN(lat)) {
			JSONObject top = tops.stream().filter(c -> c.optBoolean("default")).findFirst().orElse(tops.get(0));
			return ok(object("street", "", "top", pick(top, "id", "name"), "sub", ""));
		}
		JSONObject top = nearest(tops, lon, lat, true);
		if (top == null) {
			return FakeBackend.envelope(0, "您所在的城市暂未开通", null, "");
		}
		JSONObject sub = nearest(d.children("cities", top.optInt("id")), lon, lat, true);
		JSONObject area = nearest(d.rows("cities", c -> d.topCity(c.optInt("id")) == top.optInt("id") && c.has("street")), lon, lat, false);
		boolean streetNear = area != null && HomeData.meters(lon, lat, area) <= 3000;
		return ok(object("street", streetNear ? area.optString("street") : "", "top", pick(top, "id", "name"),
				"sub", sub == null ? "" : pick(sub, "id", "name")));
	}

	/** The nearest place to the point; with byRadius, only one whose radius_km holds the point. */
	private static JSONObject nearest(List<JSONObject> places, double lon, double lat, boolean byRadius) {
		return places.stream()
				.filter(p -> !byRadius || HomeData.meters(lon, lat, p) <= p.optDouble("radius_km", 0) * 1000)
				.min(Comparator.comparingDouble(p -> HomeData.meters(lon, lat, p))).orElse(null);
	}

	/** SwitchCity's index: "hot" (or "") and one key per pinyin initial holding {id, name, pinyin}. */
	String topCityGroup(Request r) {
		JSONArray hot = new JSONArray();
		TreeMap<String, JSONArray> letters = new TreeMap<>();
		List<JSONObject> tops = d.children("cities", 0);
		tops.sort(Comparator.comparing(c -> c.optString("pinyin")));
		for (JSONObject city : tops) {
			if (city.optBoolean("hot")) {
				hot.put(pick(city, "id", "name"));
			}
			String letter = city.optString("pinyin", "#").substring(0, 1).toUpperCase(Locale.ROOT);
			letters.computeIfAbsent(letter, k -> new JSONArray()).put(pick(city, "id", "name", "pinyin"));
		}
		JSONObject data = object("hot", hot.length() == 0 ? "" : hot);
		letters.forEach((letter, cities) -> put(data, letter, cities));
		return ok(data);
	}

	/** The banners of the request's city (city_id of any level: its top city's), in their order. */
	String focusList(Request r) {
		int top = d.topCity(r.intParam("city_id", 0));
		List<JSONObject> banners = d.rows("banners", b -> b.optInt("city_id") == top);
		banners.sort(Comparator.comparingInt(b -> b.optInt("sort")));
		return HomeData.list(banners, 10, b -> pick(b, "path", "target", "title", "type"));
	}

	/** The movie page of the request's city (its top city's): {url, title}. */
	String movieUrl(Request r) {
		int top = d.topCity(r.intParam("city_id", 0));
		return d.rows("movies", m -> m.optInt("city_id") == top).stream().findFirst()
				.map(m -> ok(pick(m, "url", "title"))).orElse(fail("该城市暂无影讯"));
	}

	// ---- trees ----

	/**
	 * The children of city node "id" (top cities when 0), each with the count of the type's items
	 * under it (filtered by category_id, name, coupon_type) and its own children ("" when none).
	 */
	String cityTree(Request r) {
		String items = HomeData.collection(r.intParam("type", 3));
		int category = r.intParam("category_id", 0);
		return ok(tree("cities", r.intParam("id", 0), node -> d.count(r, items, node, category)));
	}

	/** The category tree, each node with the count of the type's items in city_id (and name, coupon_type). */
	String categoryTree(Request r) {
		String items = HomeData.collection(r.intParam("type", 3));
		int city = r.intParam("city_id", 0);
		return ok(tree("categories", 0, node -> d.count(r, items, city, node)));
	}

	private JSONArray tree(String key, int parentId, java.util.function.IntUnaryOperator count) {
		JSONArray nodes = new JSONArray();
		for (JSONObject row : d.children(key, parentId)) {
			JSONObject node = pick(row, "id", "name", "code");
			put(node, "count", count.applyAsInt(row.optInt("id")));
			JSONArray children = tree(key, row.optInt("id"), count);
			nodes.put(put(node, "childrens", children.length() == 0 ? "" : children));
		}
		return nodes;
	}

	// ---- shops (also served as stores) ----

	private List<JSONObject> shops(Request r) {
		return d.sort(r, d.rows("shops", d.filter(r, r.intParam("city_id", 0), r.intParam("category_id", 0))));
	}

	/** ShopFragment's list: category_id, city_id, order (update/distance/view/score), sort, paging. */
	String storeList(Request r) {
		return HomeData.page(r, shops(r), 10, s -> shopRow(r, s));
	}

	/** DiscountActivity's list: shops as above, each with its deals ("" when none). */
	String shopList(Request r) {
		return HomeData.page(r, shops(r), 10, s -> {
			List<JSONObject> deals = d.sort(r, d.rows("deals", deal -> deal.optInt("shop_id") == s.optInt("id")));
			JSONArray rows = new JSONArray();
			deals.forEach(deal -> rows.put(dealShort(deal)));
			JSONObject row = pick(s, "id", "name", "score");
			return put(put(put(put(row, "score_num", String.valueOf(comments(s.optInt("id"), 0).size())),
					"distance", d.distance(r, s)), "deal_count", deals.size()), "deals", rows.length() == 0 ? "" : rows);
		});
	}

	/** ShopDetail (shop or store): the shop by id with its image_list; counts the view. */
	String shop(Request r) {
		JSONObject shop = d.find("shops", r.intParam("id", 0));
		if (shop == null) {
			return fail("商家不存在");
		}
		put(shop, "view_num", shop.optInt("view_num") + 1);
		return ok(put(shopRow(r, shop), "image_list", shop.opt("image_list") == null ? "" : shop.opt("image_list")));
	}

	/** AroundMap's markers: the city's shops of the category, nearest first. */
	String nearbyStoreList(Request r) {
		List<JSONObject> shops = d.rows("shops", d.filter(r, r.intParam("city_id", 0), r.intParam("category_id", 0)));
		shops.sort(Comparator.comparingDouble(s -> orMax(HomeData.meters(r, s))));
		return HomeData.list(shops, 20, s -> shopRow(r, s));
	}

	/** ARActivity's points: shops within 5 km of the point, of the category, minus exclude_category_ids. */
	String nearbyShopList(Request r) {
		List<String> excluded = Arrays.asList(r.param("exclude_category_ids", "").split(","));
		List<JSONObject> shops = d.rows("shops", d.filter(r, r.intParam("city_id", 0), r.intParam("category_id", 0)).and(s ->
				HomeData.meters(r, s) <= NEARBY_METERS && excluded.stream().noneMatch(e -> !e.isEmpty()
						&& d.within("categories", s.optInt("category_id"), (int) HomeData.number(e.trim())))));
		shops.sort(Comparator.comparingDouble(s -> HomeData.meters(r, s)));
		return shops.isEmpty() ? fail("找不到相关门店信息") : HomeData.list(shops, 20, s -> poi(r, s));
	}

	/** ARActivity's WC/ATM points ("category" wc or atm) within 5 km, nearest first. */
	String nearbyBuildingList(Request r) {
		String category = r.param("category", "");
		List<JSONObject> places = d.rows("buildings", b -> b.optString("category").equals(category)
				&& HomeData.meters(r, b) <= NEARBY_METERS);
		places.sort(Comparator.comparingDouble(b -> HomeData.meters(r, b)));
		return places.isEmpty() ? fail("找不到相关门店信息") : HomeData.list(places, 20, b -> poi(r, b));
	}

	/** A shop as Shop2.fromJson reads it (coordinates as strings). */
	private JSONObject shopRow(Request r, JSONObject s) {
		JSONObject row = pick(s, "id", "name", "address", "phone", "city_id", "merchant_id", "store_id", "score",
				"view_num", "consume_num", "avg_cost", "logo_path", "target_url");
		put(row, "longitude", s.optString("longitude"));
		put(row, "latitude", s.optString("latitude"));
		put(row, "distance", d.distance(r, s));
		put(row, "score_num", comments(s.optInt("id"), 0).size());
		return put(row, "share_url", HomeData.SHARE_BASE + "shop/" + s.optInt("id"));
	}

	private JSONObject poi(Request r, JSONObject place) {
		JSONObject row = pick(place, "id", "name", "address", "phone");
		put(row, "longitude", place.optString("longitude"));
		put(row, "latitude", place.optString("latitude"));
		return put(row, "distance", d.distance(r, place));
	}

	private static double orMax(double value) {
		return Double.isNaN(value) ? Double.MAX_VALUE : value;
	}

	// ---- deals ----

	/** SearchResult's list: category_id, city_id, name, order (distance/update/view), sort, paging. */
	String dealList(Request r) {
		List<JSONObject> deals = d.rows("deals", d.filter(r, r.intParam("city_id", 0), r.intParam("category_id", 0)));
		return HomeData.page(r, d.sort(r, deals), 10, deal -> dealRow(r, deal));
	}

	/** YouhuiDetail: the deal by id with image_list and its shop; code 404 when gone. Counts the view. */
	String deal(Request r) {
		JSONObject deal = d.find("deals", r.intParam("id", 0));
		if (deal == null || deal.optInt("sale_status", 1) != 1) {
			return FakeBackend.envelope(0, "商品已下架", 404, null);
		}
		put(deal, "view_num", deal.optInt("view_num") + 1);
		JSONObject row = dealRow(r, deal), shop = d.shopOf(deal);
		put(row, "detail", deal.optString("detail"));
		put(row, "notice", deal.optString("notice"));
		put(row, "image_list", deal.opt("image_list") == null ? "" : deal.opt("image_list"));
		JSONObject shopRow = shop == null ? null : pick(shop, "address", "phone", "name");
		if (shopRow != null) {
			put(shopRow, "distance", d.distance(r, shop));
			put(shopRow, "longitude", shop.optString("longitude"));
			put(shopRow, "latitude", shop.optString("latitude"));
		}
		return ok(put(row, "shop", shopRow == null ? "" : shopRow));
	}

	/** ShopDetail's "本店优惠": the deals of shop_id, newest first, paged. */
	String shopDeals(Request r) {
		List<JSONObject> deals = d.rows("deals", deal -> deal.optInt("shop_id") == r.intParam("shop_id", 0));
		deals.sort(Comparator.comparing((JSONObject deal) -> deal.optString("gmt_update")).reversed());
		return HomeData.page(r, deals, 10, deal -> dealRow(r, deal));
	}

	/** ShopDetail's "附近优惠": deals of the other shops, nearest to shop_id first. */
	String dealsNearShop(Request r) {
		JSONObject shop = d.find("shops", r.intParam("shop_id", 0));
		if (shop == null) {
			return fail("商家不存在");
		}
		double lon = HomeData.number(shop.optString("longitude")), lat = HomeData.number(shop.optString("latitude"));
		List<JSONObject> deals = d.rows("deals", deal -> deal.optInt("shop_id") != shop.optInt("id")
				&& d.topCity(d.area(deal)) == d.topCity(shop.optInt("city_id")));
		deals.sort(Comparator.comparingDouble(deal -> orMax(HomeData.meters(lon, lat, d.place(deal)))));
		return HomeData.list(deals, 6, deal -> dealRow(r, deal));
	}

	/** YouhuiDetail's "看了还看了": other deals in city_id (else the deal's city), same top category first, then nearest. */
	String relatedDeals(Request r) {
		JSONObject deal = d.find("deals", r.intParam("deal_id", 0));
		if (deal == null) {
			return fail("商品不存在");
		}
		int city = r.intParam("city_id", d.topCity(d.area(deal)));
		int top = topCategory(deal.optInt("category_id"));
		List<JSONObject> deals = d.rows("deals", d.filter(r, city, 0).and(other -> other.optInt("id") != deal.optInt("id")));
		deals.sort(Comparator.comparingInt((JSONObject other) -> topCategory(other.optInt("category_id")) == top ? 0 : 1)
				.thenComparingDouble(other -> orMax(HomeData.meters(r, d.place(other)))));
		return HomeData.list(deals, 4, other -> dealRow(r, other));
	}

	private int topCategory(int id) {
		for (JSONObject row = d.find("categories", id); row != null; row = d.find("categories", row.optInt("parent_id"))) {
			if (row.optInt("parent_id") == 0) {
				return row.optInt("id");
			}
		}
		return 0;
	}

	/** A deal as Product.parse reads it (id, shop_id; the price fields its coupon_type needs). */
	private JSONObject dealRow(Request r, JSONObject deal) {
		JSONObject row = pick(deal, "id", "shop_id", "name", "summary", "logo_path", "category_id", "coupon_type",
				"sale_num", "score", "sale_status", "need_book", "source", "source_name", "target_url", "gmt_start", "gmt_end");
		for (String price : new String[] { "discount", "face_price", "reduce_money", "price" }) {
			put(row, price, deal.optString(price));
		}
		JSONObject place = d.place(deal);
		put(row, "score_num", comments(0, deal.optInt("id")).size());
		put(row, "distance", d.distance(r, deal));
		put(row, "longitude", place.optString("longitude"));
		put(row, "latitude", place.optString("latitude"));
		return put(row, "share_url", HomeData.SHARE_BASE + "deal/" + deal.optInt("id"));
	}

	/** A deal inside a shop row of DiscountActivity's list (Deal.parse type 2: every field as text). */
	private static JSONObject dealShort(JSONObject deal) {
		JSONObject row = pick(deal, "id", "logo_path", "name", "summary", "coupon_type", "need_book", "source_name", "source", "target_url");
		for (String price : new String[] { "discount", "face_price", "reduce_money", "price" }) {
			put(row, price, deal.optString(price));
		}
		return put(row, "sale_num", deal.optString("sale_num", "0"));
	}

	// ---- reviews ----

	/** The comments of a deal (deal_id > 0) or else of a shop, newest first. */
	private List<JSONObject> comments(int shopId, int dealId) {
		List<JSONObject> rows = d.rows("comments", c -> dealId > 0 ? c.optInt("deal_id") == dealId : c.optInt("shop_id") == shopId);
		rows.sort(Comparator.comparing((JSONObject c) -> c.optString("gmt_create")).thenComparingInt(c -> c.optInt("id")).reversed());
		return rows;
	}

	/** Reviews of deal_id (YouhuiDetail sends shop_id too) or shop_id, paged, with page.items_count. */
	String reviewList(Request r) {
		return HomeData.page(r, comments(r.intParam("shop_id", 0), r.intParam("deal_id", 0)), 10, HomeEndpoints::commentRow);
	}

	/** Reviews of a points good (goods_id), paged. */
	String goodsCommentList(Request r) {
		List<JSONObject> rows = d.rows("comments", c -> c.optInt("goods_id") == r.intParam("goods_id", -1));
		rows.sort(Comparator.comparing((JSONObject c) -> c.optString("gmt_create")).reversed());
		return HomeData.page(r, rows, 10, HomeEndpoints::commentRow);
	}

	private static JSONObject commentRow(JSONObject c) {
		return pick(c, "id", "content", "member_name", "score", "gmt_create");
	}

	// ---- housekeeping services ----

	/** BaomuSublist's list: category_id (95 = all housekeeping), city_id, name, order (call/distance/update), paging. */
	String serviceList(Request r) {
		List<JSONObject> services = d.rows("services", d.filter(r, r.intParam("city_id", 0), r.intParam("category_id", 0)));
		return HomeData.page(r, d.sort(r, services), 10, s -> serviceRow(r, s));
	}

	/** BaomuDetail: the service by id with its detail and image_list. */
	String service(Request r) {
		JSONObject service = d.find("services", r.intParam("id", 0));
		if (service == null) {
			return fail("信息不存在");
		}
		JSONObject row = serviceRow(r, service);
		put(row, "detail", service.optString("detail"));
		return ok(put(row, "image_list", service.opt("image_list") == null ? "" : service.opt("image_list")));
	}

	/** Counts one call to the service's number. */
	String updateCallNum(Request r) {
		JSONObject service = d.find("services", r.intParam("id", 0));
		if (service == null) {
			return fail("信息不存在");
		}
		put(service, "call_num", service.optInt("call_num") + 1);
		return ok(pick(service, "id", "call_num"));
	}

	/** A service as Shop.fromJson reads it, with its category and area names. */
	private JSONObject serviceRow(Request r, JSONObject s) {
		JSONObject row = pick(s, "id", "name", "address", "call_num", "contact", "contact_phone", "company", "summary",
				"logo_path", "longitude", "latitude", "gmt_create");
		JSONObject category = d.find("categories", s.optInt("category_id")), city = d.find("cities", s.optInt("city_id"));
		put(row, "category_name", category == null ? "" : category.optString("name"));
		put(row, "city_name", city == null ? "" : city.optString("name"));
		put(row, "distance", d.distance(r, s));
		return put(row, "share_url", HomeData.SHARE_BASE + "service/" + s.optInt("id"));
	}

	// ---- discover ----

	/** The discover tab's partner grid: {name, logo, url}, paged (the app sends no paging: first 20). */
	String partnerList(Request r) {
		return HomeData.page(r, d.rows("partners"), 20, p -> pick(p, "name", "logo", "url"));
	}
}
