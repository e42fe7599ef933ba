package com.ku0571.hdhx.server;

import static com.ku0571.hdhx.server.MemberData.copy;
import static com.ku0571.hdhx.server.MemberData.expired;
import static com.ku0571.hdhx.server.MemberData.fail;
import static com.ku0571.hdhx.server.MemberData.object;
import static com.ku0571.hdhx.server.MemberData.put;
import static com.ku0571.hdhx.server.FakeBackend.ok;

import com.ku0571.hdhx.server.FakeBackend.Request;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Random;

/**
 * Member endpoints of the backend stand-in: login and session (token per login, checked by every
 * member endpoint), phone codes, register, profile, favourites. Points, goods and exchanges are in
 * {@link MemberPoints}; orders, coupons, bills, bank cards, comments and feedback in
 * {@link MemberRecords}. Passwords are stored as the app sends them: MD5, 32 lowercase hex.
 */
final class MemberEndpoints {

	/** Favourite types as check_favorite's "type" gives them, with the collection each points into. */
	static final int GOODS = 1, DEAL = 3, SHOP = 4;

	private final MemberData d;
	private final Random random = new Random();

	private MemberEndpoints(MemberData d) {
		this.d = d;
	}

	static void register(FakeBackend backend) {
		MemberData d = new MemberData(backend);
		MemberEndpoints m = new MemberEndpoints(d);
		backend.on("/member_account/login", m::login);
		backend.on("/third_party/callback", m::thirdPartyLogin);
		backend.on("/member/get_member", m::getMember);
		backend.on("/member_account/send_mobile_code", m::sendCode);
		backend.on("/member_account/check_mobile_code", m::checkCode);
		backend.on("/member_account/register", m::register);
		backend.on("/member_account/third_party_register", m::bindMobile);
		backend.on("/member_account/retrieve_password", m::retrievePassword);
		backend.on("/member/modify_member", m::modifyMember);
		backend.on("/member/upload_avatar", m::uploadAvatar);
		backend.on("/member_account/modify_password", m::modifyPassword);
		backend.on("/member_account/change_mobile", m::changeMobile);
		backend.on("/favorite/add_goods_favorite", r -> m.addFavorite(r, GOODS, "goods_id"));
		backend.on("/favorite/add_deal_favorite", r -> m.addFavorite(r, DEAL, "deal_id"));
		backend.on("/favorite/add_shop_favorite", r -> m.addFavorite(r, SHOP, "shop_id"));
		backend.on("/favorite/check_favorite", m::checkFavorite);
		backend.on("/favorite/delete_favorite", m::deleteFavorite);
		backend.on("/favorite/get_goods_favorite_list", r -> m.favoriteList(r, GOODS));
		backend.on("/favorite/get_deal_favorite_list", r -> m.favoriteList(r, DEAL));
		backend.on("/favorite/get_shop_favorite_list", r -> m.favoriteList(r, SHOP));
		MemberPoints.register(backend, d);
		MemberRecords.register(backend, d);
	}

	// ---- login, session ----

	String login(Request r) {
		JSONObject member = d.find("members", "mobile", r.param("username", "-"));
		if (member == null || !member.optString("password").equalsIgnoreCase(r.param("password", ""))) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功", object("token", d.login(member)));
	}

	/** Sign-in through QQ/Weibo: the code names the outside account; its member is made on first use. */
	String thirdPartyLogin(Request r) {
		if (r.param("code", "").isEmpty()) {
			return fail("授权失败");
		}
		String account = r.param("type", "") + ":" + r.param("code");
		JSONObject member = d.find("members", "third_party", account);
		if (member == null) {
			member = d.add("members", object("third_party", account, "mobile", "", "password", "", "sex", "", "birthday", "",
					"avatar_path", "", "points", 0, "name", ("qq".equals(r.param("type")) ? "QQ用户" : "微博用户") + (d.list("members").length() + 1)));
		}
		return ok("登录成功", object("token", d.login(member)));
	}

	String getMember(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String birthday = m.optString("birthday");
		String age = birthday.length() >= 4 ? String.valueOf(Integer.parseInt(MemberData.today().substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4))) : "";
		return ok(object("id", m.optString("id"), "name", m.optString("name"), "mobile", m.optString("mobile"), "sex", m.optString("sex"),
				"birthday", birthday, "age", age, "avatar_path", m.optString("avatar_path")));
	}

	// ---- phone codes: types 1 register, 2 find password, 4 change phone ----

	String sendCode(Request r) {
		String mobile = r.param("mobile", ""), type = r.param("type", "1");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式错误");
		}
		boolean known = d.find("members", "mobile", mobile) != null;
		if (known && !type.equals("2")) {
			return fail("该手机号已注册");
		}
		if (!known && type.equals("2")) {
			return fail("该手机号未注册");
		}
		JSONObject old = code(mobile, type);
		if (old != null) {
			d.remove("mobile_codes", old);
		}
		d.list("mobile_codes").put(object("mobile", mobile, "type", type, "code", String.format(Locale.US, "%06d", random.nextInt(1000000)),
				"gmt_create", MemberData.now()));
		return ok("验证码已发送", null);
	}

	String checkCode(Request r) {
		return codeMatches(r.param("mobile", ""), r.param("type", "1"), r.param("code", "")) ? ok("验证成功", null) : fail("验证码错误");
	}

	private JSONObject code(String mobile, String type) {
		for (JSONObject code : d.rows("mobile_codes", c -> c.optString("mobile").equals(mobile) && c.optString("type").equals(type))) {
			return code;
		}
		return null;
	}

	private boolean codeMatches(String mobile, String type, String given) {
		JSONObject code = code(mobile, type);
		return code != null && code.optString("code").equals(given);
	}

	/** Checks the code and uses it up; null when it matched, else the failure to answer. */
	private String useCode(String mobile, String type, String given) {
		if (!codeMatches(mobile, type, given)) {
			return fail("验证码错误");
		}
		d.remove("mobile_codes", code(mobile, type));
		return null;
	}

	private static boolean isMd5(String password) {
		return password != null && password.matches("[0-9a-fA-F]{32}");
	}

	String register(Request r) {
		String mobile = r.param("mobile", ""), password = r.param("password", "");
		if (d.find("members", "mobile", mobile) != null) {
			return fail("该手机号已注册");
		}
		if (!isMd5(password)) {
			return fail("密码格式错误");
		}
		String failure = useCode(mobile, "1", r.param("code", ""));
		if (failure != null) {
			return failure;
		}
		d.add("members", object("mobile", mobile, "password", password.toLowerCase(Locale.ROOT), "name", "酷友" + mobile.substring(7),
				"sex", "", "birthday", "", "avatar_path", "", "points", 0));
		return ok("注册成功", null);
	}

	/** Binds a phone and password to the member signed in through QQ/Weibo (Register2 phone mode). */
	String bindMobile(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String mobile = r.param("mobile", ""), password = r.param("password", "");
		JSONObject owner = d.find("members", "mobile", mobile);
		if (owner != null && owner != m) {
			return fail("该手机号已注册");
		}
		if (!isMd5(password)) {
			return fail("密码格式错误");
		}
		String failure = useCode(mobile, "1", r.param("code", ""));
		if (failure != null) {
			return failure;
		}
		put(m, "mobile", mobile);
		put(m, "password", password.toLowerCase(Locale.ROOT));
		return ok("绑定成功", null);
	}

	String retrievePassword(Request r) {
		String mobile = r.param("mobile", ""), password = r.param("password", "");
		JSONObject m = d.find("members", "mobile", mobile);
		if (m == null) {
			return fail("该手机号未注册");
		}
		if (!isMd5(password)) {
			return fail("密码格式错误");
		}
		String failure = useCode(mobile, "2", r.param("code", ""));
		if (failure != null) {
			return failure;
		}
		put(m, "password", password.toLowerCase(Locale.ROOT));
		return ok("密码修改成功", null);
	}

	// ---- profile ----

	String modifyMember(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String name = r.param("name"), sex = r.param("sex"), birthday = r.param("birthday");
		if (name != null && (name.trim().isEmpty() || name.length() > 20)) {
			return fail("昵称应为1-20个字");
		}
		if (sex != null && !sex.equals("1") && !sex.equals("2")) {
			return fail("性别错误");
		}
		if (birthday != null && (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.compareTo(MemberData.today()) > 0)) {
			return fail("生日错误");
		}
		if (name == null && sex == null && birthday == null) {
			return fail("没有要修改的资料");
		}
		if (name != null) {
			put(m, "name", name.trim());
		}
		if (sex != null) {
			put(m, "sex", sex);
		}
		if (birthday != null) {
			put(m, "birthday", birthday);
		}
		return ok("修改成功", null);
	}

	/** A new avatar (multipart, file part "pic"): stored under a new path, which data gives back. */
	String uploadAvatar(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		if (r.param("pic", "").isEmpty()) {
			return fail("请选择图片");
		}
		String path = "avatar/" + m.optInt("id") + "_" + System.currentTimeMillis() + ".jpg";
		put(m, "avatar_path", path);
		return ok("上传成功", path);
	}

	String modifyPassword(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		if (!m.optString("password").equalsIgnoreCase(r.param("old_password", ""))) {
			return fail("原密码错误");
		}
		if (!isMd5(r.param("new_password"))) {
			return fail("新密码格式错误");
		}
		put(m, "password", r.param("new_password").toLowerCase(Locale.ROOT));
		return ok("密码修改成功", null);
	}

	/** New phone checked by its type-4 code; old_code, when sent, must be a type-4 code of the current phone. */
	String changeMobile(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		String mobile = r.param("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式错误");
		}
		if (d.find("members", "mobile", mobile) != null) {
			return fail("该手机号已注册");
		}
		String oldCode = r.param("old_code");
		if (oldCode != null && !codeMatches(m.optString("mobile"), "4", oldCode)) {
			return fail("原手机验证码错误");
		}
		String failure = useCode(mobile, "4", r.param("code", ""));
		if (failure != null) {
			return failure;
		}
		if (oldCode != null) {
			d.remove("mobile_codes", code(m.optString("mobile"), "4"));
		}
		put(m, "mobile", mobile);
		return ok("手机号修改成功", null);
	}

	// ---- favourites: rows {id, member_id, type, target_id, gmt_create} ----

	static String collection(int type) {
		return type == GOODS ? "point_goods" : type == DEAL ? "deals" : "shops";
	}

	String addFavorite(Request r, int type, String idParam) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		int target = r.intParam(idParam, 0);
		if (d.find(collection(type), target) == null) {
			return fail(type == GOODS ? "商品不存在" : type == DEAL ? "优惠不存在" : "商家不存在");
		}
		JSONObject favorite = favorite(m, type, target);
		if (favorite == null) {
			favorite = d.add("favorites", object("member_id", m.optInt("id"), "type", type, "target_id", target));
		}
		return ok("收藏成功", object("id", favorite.optInt("id")));
	}

	private JSONObject favorite(JSONObject m, int type, int target) {
		for (JSONObject f : d.mine("favorites", m, f -> f.optInt("type") == type && f.optInt("target_id") == target)) {
			return f;
		}
		return null;
	}

	String checkFavorite(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject favorite = favorite(m, r.intParam("type", 0), r.intParam("id", 0));
		return favorite == null ? fail("未收藏") : ok(object("id", favorite.optInt("id")));
	}

	String deleteFavorite(Request r) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		JSONObject favorite = d.find("favorites", r.intParam("id", 0));
		if (favorite == null || favorite.optInt("member_id") != m.optInt("id")) {
			return fail("收藏不存在");
		}
		d.remove("favorites", favorite);
		return ok("取消收藏", null);
	}

	/**
	 * The member's favourites of one type, newest first, as rows of the favoured thing: shops
	 * carry shop_id plus id = favourite id (Shop2.fromJson); deals and goods carry deal_id plus
	 * id = favourite id, the form in which Product.parse keeps the favourite id the delete needs.
	 */
	String favoriteList(Request r, int type) {
		JSONObject m = d.member(r);
		if (m == null) {
			return expired();
		}
		return MemberData.page(r, d.mine("favorites", m, f -> d.find(collection(type), f.optInt("target_id")) != null && f.optInt("type") == type), f -> {
			JSONObject row = copy(d.find(collection(type), f.optInt("target_id")));
			put(row, "distance", MemberData.distance(r, d.place(row)));
			put(row, type == SHOP ? "shop_id" : "deal_id", row.optInt("id"));
			row.remove("goods_id");
			if (type != SHOP) {
				put(row, "favor_id", f.optInt("id"));
			}
			return put(row, "id", f.optInt("id"));
		});
	}
}
