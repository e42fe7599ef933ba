package com.ku0571.hdhx.server;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Shared helpers of the browsing endpoints ({@link HomeEndpoints}): the seed's collections, the
 * city and category trees (rows linked by parent_id), where an item is, the filters the lists
 * share (city_id, category_id, name, coupon_type), ordering, distances and paging.
 */
final class HomeData {

	static final String SHARE_BASE = "http://m.localdeals.example/";

	final FakeBackend backend;

	HomeData(FakeBackend backend) {
		this.backend = backend;
	}

	// ---- collections ----

	List<JSONObject> rows(String key) {
		JSONArray list = backend.data().optJSONArray(key);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i) != null) {
				rows.add(list.optJSONObject(i));
			}
		}
		return rows;
	}

	List<JSONObject> rows(String key, Predicate<JSONObject> filter) {
		List<JSONObject> rows = rows(key);
		rows.removeIf(filter.negate());
		return rows;
	}

	JSONObject find(String key, int id) {
		for (JSONObject row : rows(key)) {
			if (row.optInt("id") == id) {
				return row;
			}
		}
		return null;
	}

	/** Whether the id is the wanted one or lies under it in the tree (cities or categories). */
	boolean within(String key, int id, int wanted) {
		for (int depth = 0; id > 0 && depth < 10; depth++) {
			if (id == wanted) {
				return true;
			}
			JSONObject row = find(key, id);
			id = row == null ? 0 : row.optInt("parent_id");
		}
		return false;
	}

	List<JSONObject> children(String key, int parentId) {
		return rows(key, row -> row.optInt("parent_id") == parentId);
	}

	/** The top city (parent_id 0) of a city, district or area id; 0 when unknown. */
	int topCity(int cityId) {
		for (JSONObject row = find("cities", cityId); row != null; row = find("cities", row.optInt("parent_id"))) {
			if (row.optInt("parent_id") == 0) {
				return row.optInt("id");
			}
		}
		return 0;
	}

	// ---- items ----

	/** The shop a deal or a points good belongs to (goods name it by store_id, else by shop id). */
	JSONObject shopOf(JSONObject item) {
		if (item.has("shop_id")) {
			return find("shops", item.optInt("shop_id"));
		}
		String store = item.optString("store_id");
		for (JSONObject shop : rows("shops")) {
			if (!store.isEmpty() && store.equals(shop.optString("store_id"))) {
				return shop;
			}
		}
		return store.matches("\\d+") ? find("shops", Integer.parseInt(store)) : null;
	}

	/** Where the item is: its own coordinates, else its shop's; an empty place when neither. */
	JSONObject place(JSONObject item) {
		if (item.has("longitude")) {
			return item;
		}
		JSONObject shop = shopOf(item);
		return shop == null ? new JSONObject() : shop;
	}

	/** The city node the item lies in: its city_id, else its shop's; 0 when nowhere. */
	int area(JSONObject item) {
		if (item.optInt("city_id") > 0) {
			return item.optInt("city_id");
		}
		JSONObject shop = item.has("longitude") ? null : shopOf(item);
		return shop == null ? 0 : shop.optInt("city_id");
	}

	/** The collection a tree request's "type" counts: 1 points goods, 2 services, 4 deals, else (3, 5) shops. */
	static String collection(int type) {
		return type == 1 ? "point_goods" : type == 2 ? "services" : type == 4 ? "deals" : "shops";
	}

	/**
	 * The request's filters on items: city_id (the node or under it; an unknown or absent id does
	 * not filter; items without a place count everywhere), category_id (0 = all), name (keyword in
	 * the name, summary or shop name) and coupon_type.
	 */
	Predicate<JSONObject> filter(Request r, int cityId, int categoryId) {
		String keyword = r.param("name", "").trim(), couponType = r.param("coupon_type", "");
		boolean byCity = cityId > 0 && find("cities", cityId) != null;
		return item -> (!byCity || area(item) == 0 || within("cities", area(item), cityId))
				&& (categoryId <= 0 || within("categories", item.optInt("category_id"), categoryId))
				&& (couponType.isEmpty() || couponType.equals(item.optString("coupon_type")))
				&& (keyword.isEmpty() || matches(item, keyword));
	}

	private boolean matches(JSONObject item, String keyword) {
		JSONObject shop = item.has("shop_id") ? shopOf(item) : null;
		return (item.optString("name") + " " + item.optString("summary") + " " + item.optString("company") + " "
				+ (shop == null ? "" : shop.optString("name"))).contains(keyword);
	}

	/** How many items of the collection lie under the city node and the category (points goods: on sale only, as their list). */
	int count(Request r, String collection, int cityId, int categoryId) {
		return rows(collection, filter(r, cityId, categoryId).and(i -> !collection.equals("point_goods") || i.optInt("sale_status", 1) == 1)).size();
	}

	// ---- ordering and distances ----

	/** Metres from the request's longitude/latitude to the place; NaN when either is unknown. */
	static double meters(Request r, JSONObject place) {
		return meters(number(r.param("longitude")), number(r.param("latitude")), place);
	}

	static double meters(double lon, double lat, JSONObject place) {
		return haversine(lon, lat, number(place.optString("longitude")), number(place.optString("latitude")));
	}

	static double haversine(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double number(String text) {
		try {
			return text == null || text.isEmpty() ? Double.NaN : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The distance as the app shows it ("350m", "1.2km"); "" when unknown. */
	static String distanceText(double meters) {
		return Double.isNaN(meters) ? "" : meters < 1000 ? Math.round(meters) + "m"
				: String.format(Locale.US, "%.1fkm", meters / 1000);
	}

	String distance(Request r, JSONObject item) {
		return distanceText(meters(r, place(item)));
	}

	/**
	 * Orders the items by the request's "order" (distance, update, view, score, call, sale, price;
	 * anything else = update) and "sort" (asc/desc; absent = asc for distance, else desc). Items of
	 * unknown distance come last.
	 */
	List<JSONObject> sort(Request r, List<JSONObject> items) {
		String order = r.param("order", "update");
		Comparator<JSONObject> by = switch (order) {
			case "distance" -> Comparator.comparingDouble(item -> orMax(meters(r, place(item))));
			case "view" -> Comparator.comparingInt(item -> item.optInt("view_num"));
			case "score" -> Comparator.comparingDouble(item -> number(item.optString("score", "0")));
			case "call" -> Comparator.comparingInt(item -> item.optInt("call_num"));
			case "sale" -> Comparator.comparingInt(item -> item.optInt("sale_num"));
			case "price" -> Comparator.comparingDouble(item -> number(item.optString("price", "0")));
			default -> Comparator.comparing(item -> item.optString("gmt_update", item.optString("gmt_create")));
		};
		boolean descending = r.param("sort", "distance".equals(order) ? "asc" : "desc").equalsIgnoreCase("desc");
		if (descending && "distance".equals(order)) {
			by = Comparator.comparingDouble(item -> -orMin(meters(r, place(item))));
		} else if (descending) {
			by = by.reversed();
		}
		items.sort(by.thenComparingInt(item -> item.optInt("id")));
		return items;
	}

	private static double orMax(double value) {
		return Double.isNaN(value) ? Double.MAX_VALUE : value;
	}

	private static double orMin(double value) {
		return Double.isNaN(value) ? -Double.MAX_VALUE : value;
	}

	// ---- replies ----

	/**
	 * One page (page_index from 1, page_size default as given) of the rows, each made by the view,
	 * with "page" {page_index, page_size, items_count, total_pages} beside "data". An empty page is
	 * a failure: that is what the app's lists show their empty view or "no more" on.
	 */
	static String page(Request r, List<JSONObject> rows, int defaultSize, Function<JSONObject, JSONObject> view) {
		int size = Math.max(1, r.intParam("page_size", defaultSize)), index = Math.max(1, r.intParam("page_index", 1));
		int from = (index - 1) * size;
		JSONArray data = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			data.put(view.apply(rows.get(i)));
		}
		if (data.length() == 0) {
			return FakeBackend.fail(index == 1 ? "暂无数据" : "没有更多数据了");
		}
		try {
			JSONObject reply = new JSONObject(FakeBackend.ok(data));
			reply.put("page", object("page_index", index, "page_size", size, "items_count", rows.size(),
					"total_pages", (rows.size() + size - 1) / size));
			return reply.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A list reply of at most the given number of rows; empty = failure. */
	static String list(List<JSONObject> rows, int max, Function<JSONObject, JSONObject> view) {
		JSONArray data = new JSONArray();
		rows.stream().limit(max).map(view).forEach(data::put);
		return data.length() == 0 ? FakeBackend.fail("暂无数据") : FakeBackend.ok(data);
	}

	static JSONObject object(Object... namesAndValues) {
		JSONObject object = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			put(object, (String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return object;
	}

	/** A new object with the named fields of the row that it has. */
	static JSONObject pick(JSONObject row, String... names) {
		JSONObject object = new JSONObject();
		for (String name : names) {
			if (row.has(name)) {
				put(object, name, row.opt(name));
			}
		}
		return object;
	}

	static JSONObject put(JSONObject object, String name, Object value) {
		try {
			return object.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
