/*
 * Drives the account screens under Robolectric and checks both the checks each screen makes before
 * sending anything and the way it handles the backend's error answers: login, registration and its
 * code countdown, new and changed passwords, password recovery, phone change, birthday, nickname
 * and third-party login. Each test starts a screen through AccountFixture, types into fields and
 * taps buttons, then reads the resulting toast, dialog or started activity. tap reads the toast
 * straight after the click, so it only sees checks the click handler makes synchronously.
 * tapAndWait waits for the toast a backend answer produces. One backend is shared by the whole
 * class, so tests take new numbers from freePhone or create their own member instead of relying on
 * each other's rows.
 */
package com.ku0571.hdhx.ui.mine;

import static com.ku0571.hdhx.AppRun.settle;
import static com.ku0571.hdhx.AppRun.waitFor;
import static com.ku0571.hdhx.ui.mine.AccountFixture.freePhone;
import static com.ku0571.hdhx.ui.mine.AccountFixture.logIn;
import static com.ku0571.hdhx.ui.mine.AccountFixture.md5;
import static com.ku0571.hdhx.ui.mine.AccountFixture.newMember;
import static com.ku0571.hdhx.ui.mine.AccountFixture.pref;
import static com.ku0571.hdhx.ui.mine.AccountFixture.start;
import static com.ku0571.hdhx.ui.mine.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.time.Duration;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * Runs before every test so that whatever PendingAnswers still holds from an earlier test's
	 * request is dropped and cannot show up as this test's toast.
	 */
	@Before
	public void forgetUndelivered() {
		PendingAnswers.forgetUndelivered();
	}

	/**
	 * The backend starts once for the class and is never reset, so members added by newMember stay
	 * for later tests; that is why the tests take fresh numbers from freePhone.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		AccountFixture.backend();
	}

	/** Taps the view and returns the toast it gives at once (checks made before any request). */
	private static String tap(Activity screen, int id) {
		// Resetting first means a toast left by an earlier step cannot pass for this tap's answer;
		// a null result means the click gave no toast at all.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		// Read without waiting, so only toasts raised during performClick itself count, which are
		// the local input checks.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and waits for the backend's answer to show as a toast. */
	private static String tapAndWait(Activity screen, int id) throws Exception {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		// The waitFor result is ignored: if no toast arrives in time, the latest toast is still
		// null and the caller's assertEquals fails on it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginChecksPhoneAndPasswordBeforeAsking() {
		Login login = start(Login.class, null);
		// The checks run in a fixed order: empty phone, phone format, empty password, then
		// password length.
		assertEquals("请输入手机号", tap(login, R.id.login_login));
		// This number has eleven digits and is still rejected, so the format check looks at more
		// than length; the next value fails because it has only ten digits.
		type(login, R.id.login_account, "12812345678");
		assertEquals("手机号格式错误", tap(login, R.id.login_login));
		type(login, R.id.login_account, "1380013800");
		assertEquals("手机号格式错误", tap(login, R.id.login_login));
		type(login, R.id.login_account, "17712345678");
		assertEquals("请输入密码", tap(login, R.id.login_login));
		// Five and then twenty-one characters fall just outside either end of the 6–20 range.
		type(login, R.id.login_pwd, "12345");
		assertEquals("密码为6-20位字符", tap(login, R.id.login_login));
		type(login, R.id.login_pwd, "123456789012345678901");
		assertEquals("密码为6-20位字符", tap(login, R.id.login_login));
		// A loading dialog would mean a request had gone out, so its absence shows that every
		// rejection above happened locally.
		assertNull("no request, no loading dialog", ShadowDialog.getLatestDialog());
	}

	@Test
	public void registerChecksPhoneCodeAndAgreement() throws Exception {
		Register register = start(Register.class, null);
		assertEquals("请输入手机号", tap(register, R.id.register_getcode));
		type(register, R.id.register_account, "14712345678");
		assertEquals("手机号格式错误", tap(register, R.id.register_getcode));
		type(register, R.id.register_account, "13800138000");
		// This number is already registered, so the backend refuses to send a code. The button
		// stays enabled, which shows the countdown only starts after a successful send.
		assertEquals("该手机号已注册", tapAndWait(register, R.id.register_getcode));
		assertTrue(register.findViewById(R.id.register_getcode).isEnabled());

		type(register, R.id.register_account, freePhone());
		assertEquals("请输入验证码", tap(register, R.id.register_next));
		type(register, R.id.register_code, "12345");
		assertEquals("验证码为6位数字", tap(register, R.id.register_next));
		// "000000" passes the six-digit format check, so the agreement check is reached and, after
		// that, the backend's check of the code.
		type(register, R.id.register_code, "000000");
		((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(false);
		assertEquals("您还没有接受酷生活用户协议", tap(register, R.id.register_next));
		((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
		assertEquals("验证码错误", tapAndWait(register, R.id.register_next));
		// A wrong code must not move the user on to the password step.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void codeButtonCountsDownSixtySeconds() throws Exception {
		Register register = start(Register.class, null);
		TextView getCode = (TextView) register.findViewById(R.id.register_getcode);
		String phone = freePhone();
		type(register, R.id.register_account, phone);
		getCode.performClick();

		// The button is disabled only after the backend has accepted the send, not on the click
		// itself, hence the wait.
		assertTrue(waitFor(() -> !getCode.isEnabled()));
		// Either 60 or 59 is accepted because one tick may already have run by the time the label
		// is read.
		assertTrue(getCode.getText().toString().matches("(60|59)秒后可重新获取"));
		// idleFor moves the main looper's clock on and runs the countdown's delayed posts, so 60 −
		// 30 leaves 30, or 29 if a tick ran early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(getCode.getText().toString().matches("(30|29)秒后可重新获取"));
		assertFalse(getCode.isEnabled());
		// The extra 31 seconds bring the total to 61, past the 60-second count, so the button
		// comes back with its retry label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(getCode.isEnabled());
		assertEquals("重新获取", getCode.getText().toString());
	}

	@Test
	public void newPasswordRules() {
		// Register2 and FindPwd2 both read the mobile and code extras, so a single intent serves
		// both screens.
		Intent extras = new Intent().putExtra("mobile", "15800000000").putExtra("code", "123456");
		Register2 register2 = start(Register2.class, extras);
		assertEquals("请输入密码", tap(register2, R.id.register2_submit));
		type(register2, R.id.register2_pwd, "abcde");
		assertEquals("密码为6-20位字符", tap(register2, R.id.register2_submit));
		type(register2, R.id.register2_pwd, "abcdef");
		assertEquals("请输入确认密码", tap(register2, R.id.register2_submit));
		// The confirmation differs only in its last character, so the match check has to compare
		// the whole text.
		type(register2, R.id.register2_pwd2, "abcdeg");
		assertEquals("两次密码输入不一致", tap(register2, R.id.register2_submit));

		FindPwd2 findPwd2 = start(FindPwd2.class, extras);
		// With the confirmation still empty, the length error comes first, which shows that
		// FindPwd2 checks length before it looks at the second field.
		type(findPwd2, R.id.findpwd2_pwd, "123456789012345678901");
		assertEquals("密码为6-20位字符", tap(findPwd2, R.id.findpwd2_submit));
		type(findPwd2, R.id.findpwd2_pwd, "abcdef");
		type(findPwd2, R.id.findpwd2_pwd2, "abcdeg");
		assertEquals("两次密码输入不一致", tap(findPwd2, R.id.findpwd2_submit));
		assertNull("no request, no loading dialog", ShadowDialog.getLatestDialog());
	}

	@Test
	public void setPasswordChecksInputsAndOldPassword() throws Exception {
		// newMember returns the member's row from the backend data itself, so the assertions at
		// the end see anything the server changes in it.
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		SetPassword setPassword = start(SetPassword.class, null);
		View submit = setPassword.findViewById(R.id.pwd_submit);
		type(setPassword, R.id.pwd_et1, "123");
		type(setPassword, R.id.pwd_et2, "abcdef");
		// Submit stays disabled until all three fields hold text, whatever their length; the
		// length and match rules are checked only when it is tapped.
		assertFalse(submit.isEnabled());
		type(setPassword, R.id.pwd_et3, "abcdef");
		assertTrue(submit.isEnabled());
		assertEquals("密码为6-20位字符", tap(setPassword, R.id.pwd_submit));
		type(setPassword, R.id.pwd_et1, "999999");
		type(setPassword, R.id.pwd_et3, "abcdeg");
		assertEquals("两次密码输入不一致", tap(setPassword, R.id.pwd_submit));
		type(setPassword, R.id.pwd_et3, "abcdef");

		// "999999" is not the member's password, so the backend refuses. The screen stays open and
		// the stored hash of "123456" is unchanged.
		assertEquals("原密码错误", tapAndWait(setPassword, R.id.pwd_submit));
		assertFalse(setPassword.isFinishing());
		assertEquals(md5("123456"), member.getString("password"));
	}

	@Test
	public void findPasswordRejectsUnknownPhoneAndWrongCode() throws Exception {
		FindPwd findPwd = start(FindPwd.class, null);
		type(findPwd, R.id.findpwd_account, freePhone());
		// Password recovery only sends codes to registered numbers, and the button stays enabled
		// after the refusal.
		assertEquals("该手机号未注册", tapAndWait(findPwd, R.id.findpwd_getcode));
		assertTrue(findPwd.findViewById(R.id.findpwd_getcode).isEnabled());

		type(findPwd, R.id.findpwd_account, "13900139000");
		type(findPwd, R.id.findpwd_code, "0000");
		assertEquals("验证码为6位数字", tap(findPwd, R.id.findpwd_next));
		type(findPwd, R.id.findpwd_code, "000000");
		assertEquals("验证码错误", tapAndWait(findPwd, R.id.findpwd_next));
		assertNull(shadowOf(findPwd).getNextStartedActivity());
	}

	@Test
	public void changePhoneChecksBothPhonesAndCode() throws Exception {
		String oldPhone = freePhone();
		JSONObject member = newMember(oldPhone, "123456");
		logIn(member);
		SetPhone2 setPhone = start(SetPhone2.class, null);
		// Going by what the test types, current_pwd takes the current phone and old_phone takes
		// the new one, whatever their ids suggest.
		assertEquals("请输入当前手机号", tap(setPhone, R.id.phone_getcode2));
		type(setPhone, R.id.current_pwd, "1234");
		assertEquals("手机号格式错误", tap(setPhone, R.id.phone_getcode2));
		type(setPhone, R.id.current_pwd, oldPhone);
		assertEquals("请输入新手机号", tap(setPhone, R.id.phone_getcode2));
		type(setPhone, R.id.old_phone, "13800138000");
		assertEquals("该手机号已注册", tapAndWait(setPhone, R.id.phone_getcode2));

		assertFalse(setPhone.findViewById(R.id.phone_next).isEnabled());
		type(setPhone, R.id.phone_code2, "123");
		// Next is enabled as soon as the code field holds any text, even three digits; the
		// six-digit rule is checked on tap.
		assertTrue(setPhone.findViewById(R.id.phone_next).isEnabled());
		assertEquals("验证码为6位数字", tap(setPhone, R.id.phone_next));
		String newPhone = freePhone();
		type(setPhone, R.id.old_phone, newPhone);
		type(setPhone, R.id.phone_code2, "000000");
		assertEquals("验证码错误", tapAndWait(setPhone, R.id.phone_next));
		assertFalse(setPhone.isFinishing());
		// A wrong code leaves the member's stored mobile as it was.
		assertEquals(oldPhone, member.getString("mobile"));
	}

	@Test
	public void birthdayMustNotBeInTheFutureNorUnchanged() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personage_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.age_datepicker);
		// The picker opens on the member's stored birthday. Later, 1990 with month index 4 (May,
		// since DatePicker months start at 0) is treated as that same stored date.
		assertEquals(1990, picker.getYear());
		// January 1 of next year is always after today, whatever day the test runs.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		ShadowToast.reset();
		dialog.findViewById(R.id.age_done).performClick();
		assertEquals("所选日期不能比当前日期大哦", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		picker.updateDate(1990, 4, 12);
		ShadowToast.reset();
		dialog.findViewById(R.id.age_done).performClick();
		assertFalse(dialog.isShowing());
		// Choosing the stored date closes the dialog. After 300 ms there is still no toast, so no
		// update request was sent for an unchanged date.
		settle(300);
		assertNull("no request for the stored date", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidTokenLogsOut() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		// The preferences are set up as a logged-in user whose token the backend does not know.
		AccountFixture.loggedInPrefs("no-such-token", member);
		ActivityController<MainActivity> main = AccountFixture.mineTab();
		// Fragment index 3 is the one whose view holds my_login and my_nick, the "mine" tab opened
		// by mineTab.
		View mine = main.get().getFragments()[3].getView();

		assertTrue(waitFor(() -> mine.findViewById(R.id.my_login).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, mine.findViewById(R.id.my_nick).getVisibility());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// Logging out turns autologin off, empties the token and clears the application's city
		// name.
		assertFalse(PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin"));
		assertEquals("", pref("token"));
		assertNull(KuLifeApplication.getInstance().getCityName());

		// The prefs are seeded again because the logout above emptied them.
		AccountFixture.loggedInPrefs("no-such-token", member);
		SetNick setNick = start(SetNick.class, null);
		type(setNick, R.id.setnick_et, "新昵称");
		assertEquals("登录已失效，请重新登录", tapAndWait(setNick, R.id.nick_done));
		assertFalse(setNick.isFinishing());
		assertEquals("", pref("token"));
		// The nickname preference still holds the member's server-side name, not the nickname
		// typed, because the request failed on the token.
		assertEquals(member.getString("name"), pref("nick"));
	}

	@Test
	public void thirdPartyPageFollowsLinksAndShowsFailedAuthorisation() throws Exception {
		Intent intent = new Intent().putExtra("title", "新浪微博登录");
		ThirdPartyLogin weibo = start(ThirdPartyLogin.class, intent);
		WebView page = (WebView) weibo.findViewById(R.id.thirdparty_webview);
		// The page it starts on comes from the screen itself; the test only checks that the URL
		// ends with the provider type and redirect flag.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("type=sina&redirect=1"));
		// The WebViewClient is called directly; an ordinary link is loaded in the same WebView
		// rather than handed off elsewhere.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://auth.example/authorize?step=2");
		assertEquals("http://auth.example/authorize?step=2", shadowOf(page).getLastLoadedUrl());

		// This callback URL carries an empty code parameter. The screen shows a failure toast,
		// stays open and does not log anyone in.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://auth.example/back?state=1&code=&x=1");
		assertTrue(waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(weibo.isFinishing());
		assertNull(KuLifeApplication.getInstance().getCityName());
	}
}
