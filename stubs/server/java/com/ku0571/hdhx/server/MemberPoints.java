package com.ku0571.hdhx.server;

import static com.ku0571.hdhx.server.FakeBackend.ok;
import static com.ku0571.hdhx.server.MemberData.copy;
import static com.ku0571.hdhx.server.MemberData.expired;
import static com.ku0571.hdhx.server.MemberData.fail;
import static com.ku0571.hdhx.server.MemberData.object;
import static com.ku0571.hdhx.server.MemberData.put;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Points of the member endpoints: balance and log ("points_log": effect 1 income / 2 spending),
 * the points mall ("point_goods", coupon_type 4, price in points, goods_num = stock) and its
 * exchanges ("exchanges"), which spend the member's points.
 */
final class MemberPoints {

	private final MemberData d;
	private final Random random = new Random();

	private MemberPoints(MemberData d) {
		this.d = d;
	}

	static void register(FakeBackend backend, MemberData d) {
		MemberPoints p = new MemberPoints(d);
		backend.on("/member_points/get_member_points", p::points);
		backend.on("/member_points/get_member_points_log_list", p::pointsLog);
		backend.on("/goods/get_goods_list", p::goodsList);
		backend.on("/goods/get_goods", p::goods);
		backend.on("/goods/get_relation_goods_list", p::relatedGoods);
		backend.on("/exchange/add_exchange", p::addExchange);
		backend.on("/exchange/get_exchange_list", p::exchangeList);
		backend.on("/exchange/get_exchange", p::exchange);
	}

	String points(Request r) {
		JSONObject m = d.member(r);
		return m == null ? expired() : ok(object("points", String.valueOf(m.optInt("points"))));
	}

	String pointsLog(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String effect = r.param("effect", ""), source = r.param("source", "");
		return MemberData.page(r, d.mine("points_log", m, l -> (effect.isEmpty() || l.optString("effect").equals(effect))
				&& (source.isEmpty() || !l.has("source") || l.optString("source").equals(source))), MemberData::copy);
	}

	// ---- points goods ----

	/** A goods row as Product.parse reads it: goods_id, store_id as a number (0 = none), distance from the caller, the stored fields. */
	private JSONObject goodsRow(Request r, JSONObject goods) {
		JSONObject row = copy(goods);
		put(row, "goods_id", goods.optInt("id"));
		put(row, "store_id", goods.optInt("store_id"));
		return put(row, "distance", MemberData.distance(r, d.place(goods)));
	}

	/** On sale and within the asked city / category / store / keyword / coupon type. */
	private boolean matches(Request r, JSONObject g) {
		int city = r.intParam("city_id", 0), category = r.intParam("category_id", 0);
		String name = r.param("name", ""), store = r.param("store_id", ""), couponType = r.param("coupon_type", "");
		return g.optInt("sale_status", 1) == 1
				&& (city <= 0 || g.optInt("city_id") == 0 || d.within("cities", g.optInt("city_id"), city))
				&& (category <= 0 || d.within("categories", g.optInt("category_id"), category))
				&& (store.isEmpty() || g.optString("store_id").equals(store))
				&& (couponType.isEmpty() || g.optString("coupon_type").equals(couponType))
				&& (name.isEmpty() || g.optString("name").contains(name) || g.optString("summary").contains(name));
	}

	/** Filters (above), order update|score|sale|distance, sort asc|desc (distance defaults to asc), paging. */
	String goodsList(Request r) {
		String order = r.param("order", "update");
		Comparator<JSONObject> by = switch (order) {
			case "score" -> Comparator.comparingDouble(g -> g.optDouble("score", 0));
			case "sale" -> Comparator.comparingInt(g -> g.optInt("sale_num"));
			case "distance" -> Comparator.comparingDouble(g -> {
				double meters = MemberData.meters(r, d.place(g));
				return meters < 0 ? Double.MAX_VALUE : meters;
			});
			default -> Comparator.comparing(g -> g.optString("gmt_create"));
		};
		if (r.param("sort", order.equals("distance") ? "asc" : "desc").equals("desc")) {
			by = by.reversed();
		}
		List<JSONObject> goods = d.rows("point_goods", g -> matches(r, g));
		goods.sort(by.thenComparing(g -> -g.optInt("id")));
		return MemberData.page(r, goods, g -> goodsRow(r, g));
	}

	/**
	 * Goods detail (PointGoodsDetail: id, store_id) with image_list and store ("" for virtual
	 * goods); an unknown id answers code 404, which the app reads as "taken off the shelf".
	 * VendorYouhuiDetail asks this path for an outside deal by id and shop_id: that answers from
	 * "deals", with the deal's shop under "shop".
	 */
	String goods(Request r) {
		if (r.param("shop_id") != null && r.param("store_id") == null) {
			JSONObject deal = d.find("deals", r.intParam("id", 0));
			if (deal == null) {
				return FakeBackend.envelope(0, "商品不存在", 404, null);
			}
			JSONObject row = copy(deal), shop = d.find("shops", r.intParam("shop_id", deal.optInt("shop_id")));
			put(row, "image_list", deal.optJSONArray("image_list") == null ? "" : deal.opt("image_list"));
			put(row, "share_url", HomeData.SHARE_BASE + "deal/" + deal.optInt("id"));
			return ok(put(row, "shop", shop == null ? "" : place(r, shop)));
		}
		JSONObject goods = d.find("point_goods", r.intParam("id", 0));
		if (goods == null) {
			return FakeBackend.envelope(0, "商品不存在", 404, null);
		}
		JSONObject row = goodsRow(r, goods), shop = d.store(goods.optString("store_id"));
		put(row, "goods_num", goods.optString("goods_num", "0"));
		put(row, "sale_status", goods.optString("sale_status", "1"));
		put(row, "is_virtual", goods.optString("is_virtual", "0"));
		put(row, "image_list", goods.optJSONArray("image_list") == null ? "" : goods.opt("image_list"));
		JSONObject store = shop == null || row.optString("is_virtual").equals("1") ? null : place(r, shop);
		if (store != null) {
			put(store, "id", goods.optInt("store_id"));
		}
		return ok(put(row, "store", store == null ? "" : store));
	}

	private static JSONObject place(Request r, JSONObject shop) {
		return object("id", shop.optInt("id"), "name", shop.optString("name"), "address", shop.optString("address"),
				"phone", shop.optString("phone"), "distance", MemberData.distance(r, shop),
				"longitude", shop.optDouble("longitude", 0), "latitude", shop.optDouble("latitude", 0));
	}

	/** Up to four other goods on sale in the city, those of the same category first, then the best sellers. */
	String relatedGoods(Request r) {
		JSONObject goods = d.find("point_goods", r.intParam("goods_id", 0));
		if (goods == null) {
			return fail("商品不存在");
		}
		List<JSONObject> others = d.rows("point_goods", g -> g.optInt("id") != goods.optInt("id") && matches(r, g));
		others.sort(Comparator.comparing((JSONObject g) -> g.optInt("category_id") != goods.optInt("category_id"))
				.thenComparing(g -> -g.optInt("sale_num")));
		return MemberData.page(r, others.subList(0, Math.min(4, others.size())), g -> goodsRow(r, g));
	}

	// ---- exchanges: rows {id, member_id, goods_id, code, status 1 new / 2 used, gift_extra?} ----

	String addExchange(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject goods = d.find("point_goods", r.intParam("goods_id", 0));
		if (goods == null || goods.optInt("sale_status", 1) != 1) {
			return fail("商品已下架");
		}
		int price = goods.optInt("price"), stock = goods.optInt("goods_num");
		if (stock <= 0) {
			return fail("商品已兑完");
		}
		if (m.optString("mobile").isEmpty()) {
			return fail("请先绑定手机号");
		}
		if (m.optInt("points") < price) {
			return fail("积分不足");
		}
		put(m, "points", m.optInt("points") - price);
		put(goods, "goods_num", String.valueOf(stock - 1));
		put(goods, "sale_num", String.valueOf(goods.optInt("sale_num") + 1));
		d.add("points_log", object("member_id", m.optInt("id"), "effect", 2, "source", 1, "num", "-" + price, "goods_name", goods.optString("name")));
		JSONObject exchange = object("member_id", m.optInt("id"), "goods_id", goods.optInt("id"), "code", digits(12), "status", 1);
		if ("1".equals(goods.optString("is_virtual")) && "1".equals(goods.optString("gift_type"))) {
			put(exchange, "gift_extra", object("card_no", digits(16), "card_password", digits(8)));
		}
		return ok("兑换成功", object("id", d.add("exchanges", exchange).optInt("id")));
	}

	private String digits(int count) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < count; i++) {
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	/** An exchange as Coupon2 reads it: the goods' name, validity, virtual/gift fields, status 3 once expired. */
	private JSONObject exchangeRow(JSONObject exchange) {
		JSONObject row = copy(exchange), goods = d.find("point_goods", exchange.optInt("goods_id"));
		if (goods == null) {
			goods = new JSONObject();
		}
		put(row, "goods_name", goods.optString("name"));
		put(row, "gmt_start", goods.optString("gmt_start", exchange.optString("gmt_create")));
		put(row, "gmt_end", goods.optString("gmt_end", exchange.optString("gmt_create")));
		put(row, "is_virtual", goods.optString("is_virtual", "0"));
		put(row, "gift_type", goods.optString("gift_type", "0"));
		put(row, "store_id", goods.optString("store_id"));
		boolean expired = row.optString("gmt_end").substring(0, 10).compareTo(MemberData.today()) < 0;
		return put(row, "status", exchange.optInt("status") == 2 ? 2 : expired ? 3 : 1);
	}

	String exchangeList(Request r) {
		JSONObject m = d.member(r);
		return m == null ? expired() : MemberData.page(r, d.mine("exchanges", m, e -> true), this::exchangeRow);
	}

	String exchange(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject exchange = d.find("exchanges", r.intParam("id", 0));
		if (exchange == null || exchange.optInt("member_id") != m.optInt("id")) {
			return fail("兑换记录不存在");
		}
		return ok(exchangeRow(exchange));
	}
}
