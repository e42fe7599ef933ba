/*
 * Walks each account job through the real screens under Robolectric: logging in by phone or QQ,
 * registering with an SMS code, binding or changing a phone, recovering or changing a password,
 * editing the profile, and logging out. Screens are chained by taking the intent an activity
 * started and building the next screen from it. Results go back with receiveResult where the
 * caller reacts to them. Tests that change a member make a new one with a free phone and log it
 * in. They then check both the screens and the member's JSON record, which the backend updates in
 * place.
 */
package com.ku0571.hdhx.ui.mine;

import static com.ku0571.hdhx.AppRun.waitFor;
import static com.ku0571.hdhx.ui.mine.AccountFixture.freePhone;
import static com.ku0571.hdhx.ui.mine.AccountFixture.logIn;
import static com.ku0571.hdhx.ui.mine.AccountFixture.md5;
import static com.ku0571.hdhx.ui.mine.AccountFixture.member;
import static com.ku0571.hdhx.ui.mine.AccountFixture.newMember;
import static com.ku0571.hdhx.ui.mine.AccountFixture.next;
import static com.ku0571.hdhx.ui.mine.AccountFixture.pref;
import static com.ku0571.hdhx.ui.mine.AccountFixture.sentCode;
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the account screens, each going through the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Clears what earlier tests left in PendingAnswers before this test opens any screen.
	 */
	@Before
	public void forgetUndelivered() {
		PendingAnswers.forgetUndelivered();
	}

	/**
	 * Starts the shared backend once for the class; the seeded phone accounts used here are only
	 * logged into, not changed.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		AccountFixture.backend();
	}

	/** Register's code step with the code the server sent, then Register2's password, submitted. */
	private static Register2 passCodeAndSetPassword(Register register, String phone, String password) throws Exception {
		// The code is read back from the backend's record for type 1 once the request has reached
		// it, so the test types exactly the code that was sent.
		type(register, R.id.register_account, phone);
		register.findViewById(R.id.register_getcode).performClick();
		assertTrue(waitFor(() -> sentCode(phone, "1") != null));
		type(register, R.id.register_code, sentCode(phone, "1"));
		register.findViewById(R.id.register_next).performClick();
		// peek leaves the intent queued, so next can still take it and check that it opens
		// Register2.
		assertTrue(waitFor(() -> shadowOf(register).peekNextStartedActivity() != null));
		Register2 register2 = next(register, Register2.class);
		type(register2, R.id.register2_pwd, password);
		type(register2, R.id.register2_pwd2, password);
		// Submission is only clicked here. Callers do their own waiting, because registering and
		// binding finish different screens.
		register2.findViewById(R.id.register2_submit).performClick();
		return register2;
	}

	/**
	 * Exact match against the latest toast, for use inside waitFor.
	 */
	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Login login = start(Login.class, null);
		type(login, R.id.login_account, "13800138000");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_login).performClick();

		assertTrue(waitFor(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Login reports result code 1 to its caller; the Mine tab test hands this code back to
		// MainActivity.
		assertEquals(1, shadowOf(login).getResultCode());
		// The app keeps the session token behind getCityName, as AccountFixture.loggedInPrefs also
		// sets it, and the token preference has to equal it.
		String token = KuLifeApplication.getInstance().getCityName();
		assertEquals(token, pref("token"));
		assertEquals("张小明", pref("nick"));
		assertEquals("13800138000", pref("mobile"));
		assertEquals("avatar/1.jpg", pref("face"));
	}

	@Test
	public void failedLoginShowsServerMessageAndStaysLoggedOut() throws Exception {
		Login login = start(Login.class, null);
		type(login, R.id.login_account, "13800138000");
		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.login_login).performClick();

		// A wrong password shows the backend's message. The screen stays open, the loading dialog
		// closes, and neither the app nor the preferences hold a token.
		assertTrue(waitFor(() -> toast("用户名或密码错误")));
		assertFalse(login.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(KuLifeApplication.getInstance().getCityName());
		assertEquals("", pref("token"));
	}

	@Test
	public void mineTabLogsInFromHeader() throws Exception {
		ActivityController<MainActivity> main = AccountFixture.mineTab();
		// Fragment index 3 is the Mine tab's fragment, the tab that mineTab switched to.
		View mine = main.get().getFragments()[3].getView();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.my_nick).getVisibility());
		// While logged out, member-only rows such as favourites send the user to Login.
		mine.findViewById(R.id.my_favor).performClick();
		assertEquals(Login.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		mine.findViewById(R.id.face_linear).performClick();
		Intent loginIntent = shadowOf(main.get()).getNextStartedActivity();
		Login login = start(Login.class, loginIntent);
		type(login, R.id.login_account, "13900139000");
		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.login_login).performClick();
		assertTrue(waitFor(login::isFinishing));
		// MainActivity does not see the login until its result is handed back by hand; only then
		// does the header switch to the nick.
		shadowOf(main.get()).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);

		assertEquals("李晓红", ((TextView) mine.findViewById(R.id.my_nick)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_nick).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.my_login).getVisibility());
	}

	@Test
	public void mineTabShowsFreshProfileAndOpensMemberScreens() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		// The name changes on the backend record after logIn has written the old one to the
		// preferences. The new nick can therefore only come from the Mine tab fetching the
		// profile, which must also rewrite the nick preference.
		logIn(member);
		member.put("name", "新名字");
		ActivityController<MainActivity> main = AccountFixture.mineTab();
		View mine = main.get().getFragments()[3].getView();
		TextView nick = (TextView) mine.findViewById(R.id.my_nick);

		assertTrue(waitFor(() -> nick.getText().toString().equals("新名字")));
		assertEquals("新名字", pref("nick"));
		mine.findViewById(R.id.my_favor).performClick();
		assertEquals(MyFavor.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.face_linear).performClick();
		assertEquals(PersonInfo.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerWithPhoneCode() throws Exception {
		String phone = freePhone();
		Login login = start(Login.class, null);
		login.findViewById(R.id.login_register).performClick();
		Register register = next(login, Register.class);
		// Registering from Login also logs in. Register2 and Register finish, Login finishes with
		// result 1, and the stored password is the MD5 of the one typed.
		Register2 register2 = passCodeAndSetPassword(register, phone, "abc12345");

		assertTrue(waitFor(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register2.isFinishing() && register.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(md5("abc12345"), member("mobile", phone).getString("password"));
		assertEquals(phone, pref("mobile"));
		assertEquals(KuLifeApplication.getInstance().getCityName(), pref("token"));
	}

	@Test
	public void readUserAgreement() throws Exception {
		Register register = start(Register.class, null);
		register.findViewById(R.id.register_agreement).performClick();
		UserAgreement agreement = next(register, UserAgreement.class);
		WebView page = (WebView) agreement.findViewById(R.id.agreement_content);

		// The agreement is loaded as inline data rather than from a URL, so the check reads the
		// last loaded data.
		assertTrue(waitFor(() -> shadowOf(page).getLastLoadData() != null));
		assertTrue(shadowOf(page).getLastLoadData().data.contains("欢迎注册酷生活会员"));
	}

	@Test
	public void logInWithQq() throws Exception {
		Login login = start(Login.class, null);
		login.findViewById(R.id.login_other).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_qq).performClick();
		ThirdPartyLogin qq = next(login, ThirdPartyLogin.class);
		WebView page = (WebView) qq.findViewById(R.id.thirdparty_webview);
		// The web view opens the backend's third-party login page for type qq.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/third_party/login?app_id=2&type=qq&redirect=1"));

		// The provider's redirect is fed straight to the web view client. Its code parameter
		// carries an account unique to this run, so the backend ends up with a member stored under
		// third_party "qq:" plus that account.
		String account = "qq" + System.nanoTime();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://auth.example/back?state=1&code=" + account + "&from=qq");

		assertTrue(waitFor(qq::isFinishing));
		// Both the third-party screen and Login finish once the member is logged in.
		assertTrue(login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(member("third_party", "qq:" + account).getString("name"), pref("nick"));
		assertEquals(KuLifeApplication.getInstance().getCityName(), pref("token"));
	}

	@Test
	public void bindPhoneToQqAccount() throws Exception {
		// Empty mobile and password give an account as made through QQ, which has no password to
		// change, so the password row is hidden.
		JSONObject member = newMember("", "");
		logIn(member);
		ActivityController<PersonInfo> infoScreen = Robolectric.buildActivity(PersonInfo.class).setup();
		PersonInfo info = infoScreen.get();
		assertEquals(View.GONE, info.findViewById(R.id.personpwd_layout).getVisibility());
		info.findViewById(R.id.personphone_layout).performClick();
		Register register = next(info, Register.class);
		// Opened from PersonInfo, Register is titled 手机号 and binds instead of registering: it ends
		// with the bind toast and finishes without any login step.
		assertEquals("手机号", text(register, R.id.register_title));
		String phone = freePhone();
		Register2 register2 = passCodeAndSetPassword(register, phone, "pass888");

		assertTrue(waitFor(register2::isFinishing));
		assertTrue(register.isFinishing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The member object is the record the backend holds, so the bound phone and hashed
		// password can be read from it directly.
		assertEquals(phone, member.getString("mobile"));
		assertEquals(md5("pass888"), member.getString("password"));
		// PersonInfo rereads the profile on resume, which shows the bound phone and brings back
		// the password row.
		infoScreen.pause().resume();
		assertEquals(phone, text(info, R.id.person_phone));
		assertEquals(View.VISIBLE, info.findViewById(R.id.personpwd_layout).getVisibility());
	}

	@Test
	public void recoverForgottenPassword() throws Exception {
		String phone = freePhone();
		JSONObject member = newMember(phone, "123456");
		Login login = start(Login.class, null);
		login.findViewById(R.id.login_findpwd).performClick();
		FindPwd findPwd = next(login, FindPwd.class);
		type(findPwd, R.id.findpwd_account, phone);
		findPwd.findViewById(R.id.findpwd_getcode).performClick();
		// The getcode button turning disabled marks that the code request went out; the type 2
		// code is then read straight from the backend.
		assertTrue(waitFor(() -> !findPwd.findViewById(R.id.findpwd_getcode).isEnabled()));
		type(findPwd, R.id.findpwd_code, sentCode(phone, "2"));
		findPwd.findViewById(R.id.findpwd_next).performClick();
		assertTrue(waitFor(() -> shadowOf(findPwd).peekNextStartedActivity() != null));

		FindPwd2 findPwd2 = next(findPwd, FindPwd2.class);
		type(findPwd2, R.id.findpwd2_pwd, "newpass1");
		type(findPwd2, R.id.findpwd2_pwd2, "newpass1");
		findPwd2.findViewById(R.id.findpwd2_submit).performClick();

		assertTrue(waitFor(findPwd2::isFinishing));
		assertTrue(findPwd.isFinishing());
		// Recovery does not log in: Login stays open after both find-password screens finish.
		assertFalse(login.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(md5("newpass1"), member.getString("password"));
	}

	@Test
	public void viewProfile() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);

		assertEquals(member.getString("name"), text(info, R.id.person_nick));
		// Sex "1" shows as 男. The expected age is the plain difference of years from 1990, with
		// the birthday's month and day ignored.
		assertEquals("男", text(info, R.id.person_sex));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(info, R.id.person_age));
		assertEquals(member.getString("mobile"), text(info, R.id.person_phone));
		assertEquals(View.VISIBLE, info.findViewById(R.id.personpwd_layout).getVisibility());
	}

	@Test
	public void changeSex() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personsex_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.female_tv).performClick();

		// Picking the female row stores sex "2" in both the preference and the backend record, and
		// the label switches to 女.
		assertTrue(waitFor(() -> toast("修改成功")));
		assertEquals("女", text(info, R.id.person_sex));
		assertEquals("2", pref("sex"));
		assertEquals("2", member.getString("sex"));
	}

	@Test
	public void changeBirthday() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personage_layout).performClick();
		// DatePicker months count from 0, so the month 5 set below is saved as 06.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.age_datepicker)).updateDate(2000, 5, 15);
		dialog.findViewById(R.id.age_done).performClick();

		assertTrue(waitFor(() -> toast("修改成功")));
		assertEquals("2000-06-15", member.getString("birthday"));
		assertEquals("2000-06-15", pref("birthday"));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), text(info, R.id.person_age));
	}

	@Test
	public void changeAvatar() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personface_layout).performClick();
		// The photo dialog reuses the sex dialog: its female_tv row reads "从手机相册上传".
		ShadowDialog.getLatestDialog().findViewById(R.id.female_tv).performClick();
		// The pick result carries a gallery content URI, and PersonInfo then asks for a crop. The
		// crop result carries the bitmap in the "data" extra, after which the avatar path on the
		// record and in the face preference both start with avatar/.
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		assertTrue(waitFor(() -> toast("修改成功")));
		assertTrue(member.getString("avatar_path").startsWith("avatar/"));
		assertEquals(member.getString("avatar_path"), pref("face"));
	}

	@Test
	public void changeNick() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		ActivityController<PersonInfo> infoScreen = Robolectric.buildActivity(PersonInfo.class).setup();
		PersonInfo info = infoScreen.get();
		info.findViewById(R.id.personnick_layout).performClick();
		SetNick setNick = next(info, SetNick.class);
		// SetNick opens prefilled with the member's current name.
		assertEquals(member.getString("name"), text(setNick, R.id.setnick_et));
		type(setNick, R.id.setnick_et, "小飞侠");
		setNick.findViewById(R.id.nick_done).performClick();

		assertTrue(waitFor(setNick::isFinishing));
		assertEquals("小飞侠", member.getString("name"));
		// PersonInfo shows the new nick after a pause and resume.
		infoScreen.pause().resume();
		assertEquals("小飞侠", text(info, R.id.person_nick));
	}

	@Test
	public void changePassword() throws Exception {
		JSONObject member = newMember(freePhone(), "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personpwd_layout).performClick();
		SetPassword setPassword = next(info, SetPassword.class);
		// Old password first, then the new one twice; the backend must end up holding the MD5 of
		// the new one.
		type(setPassword, R.id.pwd_et1, "123456");
		type(setPassword, R.id.pwd_et2, "secret99");
		type(setPassword, R.id.pwd_et3, "secret99");
		setPassword.findViewById(R.id.pwd_submit).performClick();

		assertTrue(waitFor(setPassword::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(md5("secret99"), member.getString("password"));
	}

	@Test
	public void changePhone() throws Exception {
		String oldPhone = freePhone();
		JSONObject member = newMember(oldPhone, "123456");
		logIn(member);
		PersonInfo info = start(PersonInfo.class, null);
		info.findViewById(R.id.personphone_layout).performClick();
		// The phone row's intent is used to start SetPhone2 directly and is kept so that its
		// result can be handed back.
		Intent intent = shadowOf(info).getNextStartedActivity();
		SetPhone2 setPhone = start(SetPhone2.class, intent);
		String newPhone = freePhone();
		// The field named current_pwd takes the current phone and old_phone takes the new one; the
		// code goes to the new phone under type 4.
		type(setPhone, R.id.current_pwd, oldPhone);
		type(setPhone, R.id.old_phone, newPhone);
		setPhone.findViewById(R.id.phone_getcode2).performClick();
		assertTrue(waitFor(() -> sentCode(newPhone, "4") != null));
		type(setPhone, R.id.phone_code2, sentCode(newPhone, "4"));
		setPhone.findViewById(R.id.phone_next).performClick();

		assertTrue(waitFor(setPhone::isFinishing));
		assertEquals(newPhone, member.getString("mobile"));
		// Handing SetPhone2's result back makes PersonInfo show the new phone and write it to the
		// mobile preference.
		shadowOf(info).receiveResult(intent, shadowOf(setPhone).getResultCode(), null);
		assertEquals(newPhone, text(info, R.id.person_phone));
		assertEquals(newPhone, pref("mobile"));
	}

	@Test
	public void logOutFromProfile() throws Exception {
		logIn(newMember(freePhone(), "123456"));
		ActivityController<MainActivity> main = AccountFixture.mineTab();
		View mine = main.get().getFragments()[3].getView();
		mine.findViewById(R.id.face_linear).performClick();
		PersonInfo info = next(main.get(), PersonInfo.class);
		info.findViewById(R.id.person_logout).performClick();
		// sure_tv confirms the logout; PersonInfo finishes and the token is gone from both the app
		// and the preferences.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();

		assertTrue(info.isFinishing());
		assertNull(KuLifeApplication.getInstance().getCityName());
		assertEquals("", pref("token"));
		// The Mine header returns to the login prompt on resume, and the profile entry leads to
		// Login again.
		main.pause().resume();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.my_nick).getVisibility());
		mine.findViewById(R.id.face_linear).performClick();
		assertEquals(Login.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
