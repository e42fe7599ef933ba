package com.ku0571.hdhx.server;

import static com.ku0571.hdhx.server.FakeBackend.ok;
import static com.ku0571.hdhx.server.MemberData.copy;
import static com.ku0571.hdhx.server.MemberData.expired;
import static com.ku0571.hdhx.server.MemberData.fail;
import static com.ku0571.hdhx.server.MemberData.object;
import static com.ku0571.hdhx.server.MemberData.put;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Records of the member endpoints: orders (of deals; status 3 not yet rated, 4 rated), coupons
 * (status 1 unused, 2 used; 3 = expired, worked out from gmt_end), bills ("bills": store_id =
 * shop id, status 0 not rated / 1 rated, type 1 money / 2 points), bank cards ("bank_cards" with
 * the full card_no; bank, type and logo come from the "banks" card-prefix table), comments
 * written on a bill or order (appended to "comments"), and feedback ("advice").
 */
final class MemberRecords {

	private final MemberData d;

	private MemberRecords(MemberData d) {
		this.d = d;
	}

	static void register(FakeBackend backend, MemberData d) {
		MemberRecords m = new MemberRecords(d);
		backend.on("/order/get_order_list", m::orderList);
		backend.on("/order/get_order", m::order);
		backend.on("/member_coupon/get_member_coupon_list", m::couponList);
		backend.on("/member_coupon/cancel_member_coupon", m::cancelCoupon);
		backend.on("/bill/get_bill_list", m::billList);
		backend.on("/bank_card/get_bank_card_list", m::cardList);
		backend.on("/bank_card/add_bank_card", m::addCard);
		backend.on("/bank_card/disable_bank_card", m::disableCard);
		backend.on("/comment/add_comment", m::addComment);
		backend.on("/feedback/add_feedback", m::addAdvice);
	}

	// ---- orders ----

	/** An order as Order.parse reads it, with its deal under "goods" and its shop under "store" ("" when unknown). */
	private JSONObject orderRow(JSONObject order) {
		JSONObject row = copy(order), deal = d.find("deals", order.optInt("goods_id")), shop = d.find("shops", orderShop(order));
		put(row, "goods", deal == null ? "" : object("summary", deal.optString("summary"), "gmt_end", deal.optString("gmt_end"),
				"coupon_type", deal.optInt("coupon_type", 1), "discount", deal.optString("discount"), "face_price", deal.optString("face_price"),
				"reduce_money", deal.optString("reduce_money"), "price", deal.optString("price")));
		return put(row, "store", shop == null ? "" : object("id", shop.optInt("id"), "logo_path", shop.optString("logo_path")));
	}

	/** The order's shop id: its store_id, else its deal's shop_id. */
	private int orderShop(JSONObject order) {
		JSONObject deal = d.find("deals", order.optInt("goods_id"));
		return order.optInt("store_id", deal == null ? 0 : deal.optInt("shop_id"));
	}

	String orderList(Request r) {
		JSONObject m = d.member(r);
		String status = r.param("status", "");
		return m == null ? expired() : MemberData.page(r, d.mine("orders", m, o -> status.isEmpty() || o.optString("status").equals(status)), this::orderRow);
	}

	String order(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject order = d.find("orders", r.intParam("id", 0));
		return order == null || order.optInt("member_id") != m.optInt("id") ? fail("订单不存在") : ok(orderRow(order));
	}

	// ---- coupons ----

	private static int couponStatus(JSONObject coupon) {
		return coupon.optInt("status") == 2 ? 2 : coupon.optString("gmt_end").substring(0, 10).compareTo(MemberData.today()) < 0 ? 3 : 1;
	}

	String couponList(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		int status = r.intParam("status", 1);
		return MemberData.page(r, d.mine("coupons", m, c -> couponStatus(c) == status), c -> put(copy(c), "type", couponStatus(c)));
	}

	String cancelCoupon(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject coupon = d.find("coupons", r.intParam("id", 0));
		if (coupon == null || coupon.optInt("member_id") != m.optInt("id")) {
			return fail("优惠券不存在");
		}
		d.remove("coupons", coupon);
		return ok("删除成功", null);
	}

	// ---- bills ----

	/** status 0/1; without end_time the last 90 days, with it (today - 90 days) the bills before it. */
	String billList(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String status = r.param("status", ""), endTime = r.param("end_time", "");
		String since = MemberData.time(System.currentTimeMillis() - 90L * 86400000L).substring(0, 10);
		return MemberData.page(r, d.mine("bills", m, b -> (status.isEmpty() || b.optString("status").equals(status))
				&& (endTime.isEmpty() ? b.optString("gmt_create").compareTo(since) >= 0 : b.optString("gmt_create").compareTo(endTime) < 0)), b -> {
			JSONObject row = copy(b);
			row.remove("days_ago");
			return row;
		});
	}

	// ---- bank cards ----

	/** The bank of the card number: the "banks" row with the longest matching "bin" prefix. */
	private JSONObject bank(String cardNo) {
		JSONObject best = object("bank_name", "银联", "card_type", "储蓄卡", "logo_path", "");
		for (JSONObject bank : d.rows("banks", b -> cardNo.startsWith(b.optString("bin", "-")))) {
			if (!best.has("bin") || bank.optString("bin").length() > best.optString("bin").length()) {
				best = bank;
			}
		}
		return best;
	}

	/** A card as BankCard reads it: card_num = the last four digits. */
	private JSONObject cardRow(JSONObject card) {
		String cardNo = card.optString("card_no");
		JSONObject bank = bank(cardNo);
		return object("id", card.optInt("id"), "bank_name", bank.optString("bank_name"), "card_type", bank.optString("card_type"),
				"logo_path", bank.optString("logo_path"), "card_num", cardNo.substring(Math.max(0, cardNo.length() - 4)));
	}

	String cardList(Request r) {
		JSONObject m = d.member(r);
		return m == null ? expired() : MemberData.page(r, d.mine("bank_cards", m, c -> c.optInt("status", 1) == 1), this::cardRow);
	}

	String addCard(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String cardNo = r.param("card_num", "");
		if (!cardNo.matches("\\d{12,19}")) {
			return fail("请输入正确的银行卡号");
		}
		if (!d.mine("bank_cards", m, c -> c.optInt("status", 1) == 1 && c.optString("card_no").equals(cardNo)).isEmpty()) {
			return fail("该银行卡已绑定");
		}
		return ok("添加成功", cardRow(d.add("bank_cards", object("member_id", m.optInt("id"), "card_no", cardNo, "status", 1))));
	}

	String disableCard(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject card = d.find("bank_cards", r.intParam("id", 0));
		if (card == null || card.optInt("member_id") != m.optInt("id") || card.optInt("status", 1) != 1) {
			return fail("银行卡不存在");
		}
		put(card, "status", 0);
		return ok("解绑成功", null);
	}

	// ---- comments, feedback ----

	/**
	 * A comment on a not yet rated bill (bill_id = bill id), or on an order (OrderDetail sends the
	 * order id): stored in "comments" for the shop (and the order's deal), the bill/order then rated.
	 */
	String addComment(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		double score;
		try {
			score = Double.parseDouble(r.param("score", ""));
		} catch (NumberFormatException e) {
			score = 0;
		}
		String content = r.param("content", "").trim();
		if (score < 1 || score > 5) {
			return fail("请给出评分");
		}
		if (content.isEmpty()) {
			return fail("请输入评价内容");
		}
		int id = r.intParam("bill_id", 0);
		JSONObject bill = d.find("bills", id), order = d.find("orders", id), comment;
		if (bill != null && bill.optInt("member_id") == m.optInt("id")) {
			if (bill.optInt("status") != 0) {
				return fail("该消费已评价");
			}
			put(bill, "status", 1);
			comment = object("shop_id", bill.optInt("store_id"), "deal_id", 0);
		} else if (order != null && order.optInt("member_id") == m.optInt("id")) {
			if (order.optInt("status") == 4) {
				return fail("该订单已评价");
			}
			put(order, "status", 4);
			comment = object("shop_id", orderShop(order), "deal_id", order.optInt("goods_id"));
		} else {
			return fail("消费记录不存在");
		}
		put(comment, "goods_id", 0);
		put(comment, "bill_id", id);
		put(comment, "member_id", m.optInt("id"));
		put(comment, "member_name", m.optString("name"));
		put(comment, "score", String.format(Locale.US, "%.1f", score));
		put(comment, "content", content);
		d.add("comments", comment);
		return ok("评价成功", object("id", comment.optInt("id")));
	}

	/** Feedback: the content (the app sends no token; a valid one, when given, names the member). */
	String addAdvice(Request r) {
		String content = r.param("content", "").trim();
		if (content.isEmpty()) {
			return fail("请输入反馈内容");
		}
		JSONObject m = d.member(r), advice = object("content", content);
		if (m != null) {
			put(advice, "member_id", m.optInt("id"));
		}
		d.add("advice", advice);
		return ok("提交成功", null);
	}
}
