package com.ku0571.hdhx.server;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Shared helpers of the member endpoints: the seed's collections, the login sessions (collection
 * "sessions": token to member_id), the replies the app's handlers tell apart (ret 0 with code 0 =
 * plain failure, code -1 = token invalid), paging and distances.
 */
final class MemberData {

	final FakeBackend backend;

	MemberData(FakeBackend backend) {
		this.backend = backend;
		// Bills carry "days_ago" in the seed, so that the app's "last three months" filter keeps
		// meaning the same whenever the tests run.
		for (JSONObject bill : rows("bills")) {
			if (bill.has("days_ago") && !bill.has("gmt_create")) {
				put(bill, "gmt_create", time(System.currentTimeMillis() - bill.optLong("days_ago") * 86400000L));
			}
		}
	}

	// ---- collections ----

	/** The collection of the seed, created empty when absent. */
	JSONArray list(String key) {
		JSONArray list = backend.data().optJSONArray(key);
		if (list == null) {
			list = new JSONArray();
			put(backend.data(), key, list);
		}
		return list;
	}

	List<JSONObject> rows(String key) {
		return rows(key, row -> true);
	}

	List<JSONObject> rows(String key, Predicate<JSONObject> filter) {
		JSONArray list = list(key);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject row = list.optJSONObject(i);
			if (row != null && filter.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The member's rows of a collection, newest (highest id) first. */
	List<JSONObject> mine(String key, JSONObject member, Predicate<JSONObject> filter) {
		List<JSONObject> rows = rows(key, row -> row.optInt("member_id") == member.optInt("id") && filter.test(row));
		rows.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("id")).reversed());
		return rows;
	}

	/** The row whose field holds the value (compared as text), or null. */
	JSONObject find(String key, String field, Object value) {
		for (JSONObject row : rows(key)) {
			if (row.has(field) && row.optString(field).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	JSONObject find(String key, int id) {
		return find(key, "id", id);
	}

	/** Appends the row with the next free id (and gmt_create when it has none); returns it. */
	JSONObject add(String key, JSONObject row) {
		int id = 0;
		for (JSONObject other : rows(key)) {
			id = Math.max(id, other.optInt("id"));
		}
		put(row, "id", id + 1);
		if (!row.has("gmt_create")) {
			put(row, "gmt_create", now());
		}
		list(key).put(row);
		return row;
	}

	boolean remove(String key, JSONObject row) {
		JSONArray list = list(key);
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == row) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	// ---- sessions ----

	/** Issues a new token for the member (each login gets its own; older ones stay valid). */
	String login(JSONObject member) {
		String token = UUID.randomUUID().toString().replace("-", "");
		list("sessions").put(object("token", token, "member_id", member.optInt("id")));
		return token;
	}

	/** The member the request's token belongs to, or null (answer with {@link #expired()}). */
	JSONObject member(Request request) {
		JSONObject session = find("sessions", "token", request.param("token", "-"));
		return session == null ? null : find("members", session.optInt("member_id"));
	}

	// ---- replies ----

	/** ret 0, code -1: what the app's handlers read as "token invalid, log in again". */
	static String expired() {
		return FakeBackend.envelope(0, "登录已失效，请重新登录", -1, null);
	}

	/** ret 0, code 0: a plain failure (handlers read code before showing msg, so it is always sent). */
	static String fail(String msg) {
		return FakeBackend.envelope(0, msg, 0, null);
	}

	/**
	 * One page (page_index from 1, page_size default 10) of the rows, each made by the view; an
	 * empty page is a failure, which is what the app's lists show their empty views on.
	 */
	static String page(Request request, List<JSONObject> rows, Function<JSONObject, JSONObject> view) {
		int size = Math.max(1, request.intParam("page_size", 10));
		int from = (Math.max(1, request.intParam("page_index", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			page.put(view.apply(rows.get(i)));
		}
		return page.length() == 0 ? fail(from == 0 ? "暂无数据" : "没有更多数据了") : FakeBackend.ok(page);
	}

	// ---- values ----

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** A copy of the row, to be changed into a reply without touching the stored data. */
	static JSONObject copy(JSONObject row) {
		try {
			return new JSONObject(row.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject object(Object... namesAndValues) {
		JSONObject object = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			put(object, (String) namesAndValues[i], namesAndValues[i + 1]);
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

	/** Metres between the request's longitude/latitude and the place's, or -1 when either is unknown. */
	static double meters(Request request, JSONObject place) {
		try {
			double lon1 = Double.parseDouble(request.param("longitude", "")), lat1 = Double.parseDouble(request.param("latitude", ""));
			double lon2 = Double.parseDouble(place.optString("longitude")), lat2 = Double.parseDouble(place.optString("latitude"));
			double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
			return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
	}

	/** The distance as the app shows it ("350m", "1.2km"), "" when unknown. */
	static String distance(Request request, JSONObject place) {
		double meters = meters(request, place);
		return meters < 0 ? "" : meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000);
	}

	/** The shop of a store id (shops' "store_id"; else the shop with that id), or null. */
	JSONObject store(String storeId) {
		if (storeId == null || storeId.isEmpty() || storeId.equals("0")) {
			return null;
		}
		JSONObject shop = find("shops", "store_id", storeId);
		return shop != null ? shop : find("shops", "id", storeId);
	}

	/** Where a deal, goods or shop is: itself when it has coordinates, else its shop, else an empty place. */
	JSONObject place(JSONObject item) {
		if (!item.optString("longitude").isEmpty()) {
			return item;
		}
		JSONObject shop = item.has("shop_id") ? find("shops", item.optInt("shop_id")) : store(item.optString("store_id"));
		return shop != null ? shop : new JSONObject();
	}

	/** Whether the id is the wanted one or one of its ancestors in the collection (via parent_id). */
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
}
