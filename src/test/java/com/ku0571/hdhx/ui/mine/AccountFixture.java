package com.ku0571.hdhx.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the account tests share. The backend stand-in is one for the whole test JVM, so tests that
 * change a member work on a member of their own (newMember), never on the seeded ones.
 */
final class AccountFixture {

	private static final Random RANDOM = new Random();

	private AccountFixture() {
	}

	static FakeBackend backend() {
		try {
			return AppBackend.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** A phone number no member has yet. */
	static String freePhone() {
		while (true) {
			String phone = "158" + String.format("%08d", RANDOM.nextInt(100_000_000));
			if (member("mobile", phone) == null) {
				return phone;
			}
		}
	}

	/** The backend's member whose field holds the value, or null. */
	static JSONObject member(String field, Object value) {
		FakeBackend backend = backend();
		synchronized (backend) {
			JSONArray members = backend.data().optJSONArray("members");
			for (int i = 0; i < members.length(); i++) {
				if (members.optJSONObject(i).optString(field).equals(String.valueOf(value))) {
					return members.optJSONObject(i);
				}
			}
			return null;
		}
	}

	/** Adds a member to the backend (mobile "" = an account made through QQ/Weibo). */
	static JSONObject newMember(String mobile, String password) throws Exception {
		FakeBackend backend = backend();
		synchronized (backend) {
			JSONArray members = backend.data().getJSONArray("members");
			int id = 0;
			for (int i = 0; i < members.length(); i++) {
				id = Math.max(id, members.getJSONObject(i).optInt("id"));
			}
			JSONObject member = new JSONObject().put("id", id + 1).put("mobile", mobile)
					.put("password", password.isEmpty() ? "" : md5(password)).put("name", "测试" + (id + 1))
					.put("sex", "1").put("birthday", "1990-05-12").put("avatar_path", "").put("points", 0);
			members.put(member);
			return member;
		}
	}

	/** Logs the member in as the app leaves it after a login: a backend session, the app token and the "user" prefs. */
	static String logIn(JSONObject member) throws Exception {
		FakeBackend backend = backend();
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (backend) {
			backend.data().getJSONArray("sessions").put(new JSONObject().put("token", token).put("member_id", member.getInt("id")));
		}
		loggedInPrefs(token, member);
		return token;
	}

	static void loggedInPrefs(String token, JSONObject member) {
		KuLifeApplication app = KuLifeApplication.getInstance();
		PreferenceUtils.putPreference(app, "user", "token", token);
		PreferenceUtils.putBooleanPreference(app, "user", "autologin", true);
		app.setCityName(token);
		PreferenceUtils.putPreference(app, "user", "memberId", member.optString("id"));
		PreferenceUtils.putPreference(app, "user", "nick", member.optString("name"));
		PreferenceUtils.putPreference(app, "user", "mobile", member.optString("mobile"));
		PreferenceUtils.putPreference(app, "user", "sex", member.optString("sex"));
		PreferenceUtils.putPreference(app, "user", "birthday", member.optString("birthday"));
		PreferenceUtils.putPreference(app, "user", "face", member.optString("avatar_path"));
	}

	/** The code the backend sent by "SMS" to the phone for the type (1 register, 2 find password, 4 change phone), or null. */
	static String sentCode(String mobile, String type) {
		FakeBackend backend = backend();
		synchronized (backend) {
			JSONArray codes = backend.data().optJSONArray("mobile_codes");
			for (int i = 0; i < codes.length(); i++) {
				JSONObject code = codes.optJSONObject(i);
				if (code.optString("mobile").equals(mobile) && code.optString("type").equals(type)) {
					return code.optString("code");
				}
			}
			return null;
		}
	}

	static String pref(String key) {
		return PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", key);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, started from that intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
		}
		return start(screen, intent);
	}

	/** MainActivity after the first start, on the Mine tab. */
	static ActivityController<MainActivity> mineTab() throws Exception {
		PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "opend", true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.myBtn).performClick();
		com.ku0571.hdhx.AppRun.settle(100);
		return main;
	}
}
