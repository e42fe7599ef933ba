/*
 * Robolectric tests that drive the More tab of MainActivity and the Advice, Help and AboutUs
 * screens it starts. Each result is checked against a FakeBackend that is started once for the
 * class, and against the "user" shared preferences. Each test builds a fresh MainActivity through
 * startMain, taps into the tab through openMore and reaches views through find. Screens started
 * from the tab are built again by Robolectric from the Intent its shadow recorded, because a
 * recorded start does not create the activity. signIn fakes a login by writing the same token into
 * the backend's sessions, the preferences and KuLifeApplication, so those three must agree. Tests
 * that change a seeded row put it back in a finally block; other tests only append new rows.
 */
package com.ku0571.hdhx.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.SwitchButton;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.service.Download;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.mine.MyFavor;
import com.ku0571.hdhx.ui.mine.PersonInfo;
import com.ku0571.hdhx.ui.others.DoneExchange;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab and the screens it opens: feedback, help, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Runs before every test, ahead of any activity that test builds.
	 */
	@Before
	public void forgetUndelivered() {
		PendingAnswers.forgetUndelivered();
	}

	/**
	 * Shared by every test in the class. data() exposes its JSON collections, which tests read,
	 * change and lock with synchronized (backend).
	 */
	private static FakeBackend backend;

	/**
	 * Started once per class, so a row added by one test is still there for later tests. That is
	 * why changed rows are restored.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		backend = AppBackend.start();
	}

	// ---- jobs ----

	@Test
	public void loggedInHeaderShowsTheServersProfile() throws Exception {
		// Signs in before startMain, so the session already exists in the backend and the
		// preferences when the tab is first shown.
		signIn(1);
		MoreFragment more = openMore(startMain());
		TextView nick = (TextView) find(more, R.id.my_nick);
		// The nickname is filled in later from the server's profile reply, so the test waits for
		// it instead of reading it at once.
		assertTrue(AppRun.waitFor(() -> "张小明".equals(nick.getText().toString())));
		assertEquals(View.GONE, find(more, R.id.my_login).getVisibility());
		// Besides the nick, the profile reply is expected to store the member's mobile under the
		// "user" preferences.
		assertEquals("13800138000", PreferenceUtils.getPreference(app(), "user", "mobile"));
	}

	@Test
	public void faceOpensLoginUntilLoggedInThenTheProfile() throws Exception {
		MainActivity main = startMain();
		MoreFragment more = openMore(main);
		find(more, R.id.face_linear).performClick();
		assertStarted(main, Login.class);
		signIn(1);
		find(more, R.id.face_linear).performClick();
		assertStarted(main, PersonInfo.class);
	}

	@Test
	public void favoritesOpenLoginUntilLoggedInThenTheList() throws Exception {
		MainActivity main = startMain();
		MoreFragment more = openMore(main);
		find(more, R.id.my_favor).performClick();
		assertStarted(main, Login.class);
		signIn(1);
		find(more, R.id.my_favor).performClick();
		assertStarted(main, MyFavor.class);
	}

	@Test
	public void pushSwitchTurnsPushOffAndOnAndTheChoiceOutlivesARestart() throws Exception {
		MoreFragment more = openMore(startMain());
		SwitchButton push = (SwitchButton) find(more, R.id.switch_push);
		assertTrue(push.isChecked());
		slide(push);
		assertFalse(push.isChecked());
		assertTrue(PreferenceUtils.getBooleanPreference(app(), "user", "push"));
		assertFalse(PushAgent.getInstance(app()).isEnabled());

		// A brand-new MainActivity and More tab must read the stored choice back: the switch comes
		// up unchecked and push stays disabled before it is touched.
		SwitchButton again = (SwitchButton) find(openMore(startMain()), R.id.switch_push);
		assertFalse(again.isChecked());
		assertFalse(PushAgent.getInstance(app()).isEnabled());
		slide(again);
		assertTrue(again.isChecked());
		assertFalse(PreferenceUtils.getBooleanPreference(app(), "user", "push"));
		assertTrue(PushAgent.getInstance(app()).isEnabled());
	}

	@Test
	public void pictureSwitchTurnsNoPictureModeOnAndOff() throws Exception {
		MoreFragment more = openMore(startMain());
		SwitchButton picture = (SwitchButton) find(more, R.id.switch_picture);
		assertFalse(picture.isChecked());
		assertTrue(KuLifeApplication.getInstance().isNoPicture());
		slide(picture);
		assertTrue(picture.isChecked());
		assertTrue(PreferenceUtils.getBooleanPreference(app(), "user", "picture"));
		assertFalse(KuLifeApplication.getInstance().isNoPicture());
		slide(picture);
		assertFalse(picture.isChecked());
		assertFalse(PreferenceUtils.getBooleanPreference(app(), "user", "picture"));
		assertTrue(KuLifeApplication.getInstance().isNoPicture());
	}

	@Test
	public void clearCacheAsksThenEmptiesTheImageDiskCache() throws Exception {
		MoreFragment more = openMore(startMain());
		// A 4x4 bitmap is written straight into the image loader's disk cache, so the clear action
		// has a real entry to remove.
		String uri = "http://img.example/cached.jpg";
		ImageLoader.getInstance().getDiskCache().save(uri, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertNotNull(ImageLoader.getInstance().getDiskCache().get(uri));

		find(more, R.id.more_huancun).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog and shows no toast at all.
		dialog.findViewById(R.id.cancel_tv).performClick();
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		find(more, R.id.more_huancun).performClick();
		// The second tap shows the same Dialog instance the test kept from the first tap, so the
		// dialog is reused rather than built again.
		assertTrue(dialog.isShowing());
		assertEquals("您确定要清除所有缓存数据吗？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.sure_tv).performClick();
		// Gives the clear step time to finish before the dialog, the toast and the cache entry are
		// checked.
		AppRun.settle(50);
		assertFalse(dialog.isShowing());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		File cached = ImageLoader.getInstance().getDiskCache().get(uri);
		// Either outcome counts as cleared: the cache returns null, or it returns a path whose
		// file no longer exists.
		assertTrue(cached == null || !cached.exists());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		MainActivity main = startMain();
		find(openMore(main), R.id.more_fankui).performClick();
		// The tap only records an Intent. startedIntent checks that the Intent names Advice, and
		// the screen is then built from that same Intent.
		Advice advice = Robolectric.buildActivity(Advice.class, startedIntent(main, Advice.class)).setup().get();
		String text = "搜索结果里希望能按价格排序，谢谢";
		((EditText) advice.findViewById(R.id.advice_content)).setText(text);
		advice.findViewById(R.id.advice_submit).performClick();
		assertTrue(AppRun.waitFor(advice::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The submitted text must now appear in the backend's advice collection.
		assertTrue(backend.data().getJSONArray("advice").toString().contains(text));
	}

	@Test
	public void checkUpdateOffersANewerVersionAndSureStartsTheDownload() throws Exception {
		MainActivity main = startMain();
		MoreFragment more = openMore(main);
		// Lets the tab's start-up requests finish before the version row is edited.
		AppRun.settle(300);
		JSONObject version = backend.data().getJSONObject("version");
		String current = version.getString("version_name");
		// version_name is raised to 1.1, above the app's 1.0, only while the check is tapped and
		// awaited. finally puts the old value back even if the wait fails.
		try {
			version.put("version_name", "1.1");
			find(more, R.id.more_gengxin).performClick();
			assertTrue(AppRun.waitFor(() -> more.dialog != null && more.dialog.isShowing()));
		} finally {
			version.put("version_name", current);
		}
		assertEquals("发现新版本，是否确定要更新？", ((TextView) more.dialog.findViewById(R.id.content)).getText().toString());
		// Offering the update stores the row's link under the "apk" key before the user answers.
		assertEquals(version.getString("link"), PreferenceUtils.getPreference(app(), "user", "apk"));
		more.dialog.findViewById(R.id.sure_tv).performClick();
		assertFalse(more.dialog.isShowing());
		// Sure starts the Download service, not an activity, so the shadow records it as the next
		// started service.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(Download.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void helpShowsTheServersHelpPage() throws Exception {
		MainActivity main = startMain();
		find(openMore(main), R.id.more_bangzhu).performClick();
		Help help = Robolectric.buildActivity(Help.class, startedIntent(main, Help.class)).setup().get();
		WebView page = (WebView) help.findViewById(R.id.help_content);
		// The help text arrives later. The WebView's last loadData call must carry exactly the
		// backend's content.help string, and the loading panel must be hidden.
		assertTrue(AppRun.waitFor(() -> shadowOf(page).getLastLoadData() != null));
		assertEquals(backend.data().getJSONObject("content").getString("help"), shadowOf(page).getLastLoadData().data);
		assertEquals(View.GONE, help.findViewById(R.id.loading_relative3).getVisibility());
	}

	@Test
	public void aboutShowsTheServersPageWithTheAppVersion() throws Exception {
		MainActivity main = startMain();
		find(openMore(main), R.id.more_about).performClick();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, startedIntent(main, AboutUs.class)).setup().get();
		WebView page = (WebView) about.findViewById(R.id.aboutus_content);
		assertTrue(AppRun.waitFor(() -> shadowOf(page).getLastLoadData() != null));
		String html = shadowOf(page).getLastLoadData().data;
		// The page must carry the app name followed by version 1.0, with no literal {version} left
		// in it.
		assertTrue(html, html.contains("酷生活 1.0"));
		assertFalse(html.contains("{version}"));
	}

	@Test
	public void shareAreaOpensAndQzoneShareSucceeds() throws Exception {
		MoreFragment more = openMore(startMain());
		View area = find(more, R.id.share_area);
		// The share area starts hidden, and more_share toggles it: visible after one tap, hidden
		// again after the next.
		assertEquals(View.GONE, area.getVisibility());
		find(more, R.id.more_share).performClick();
		assertEquals(View.VISIBLE, area.getVisibility());
		find(more, R.id.qqspace_iv).performClick();
		// The share result arrives later as a toast, so the test waits for it.
		assertTrue(AppRun.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		find(more, R.id.more_share).performClick();
		assertEquals(View.GONE, area.getVisibility());
	}

	// ---- rules and error paths ----

	@Test
	public void noPictureModeKeepsDefaultPicturesOffWifi() throws Exception {
		MoreFragment more = openMore(startMain());
		// The test expects the app to report offline here, before the picture switch is touched.
		assertTrue(KuLifeApplication.getInstance().isOffline());
		SwitchButton picture = (SwitchButton) find(more, R.id.switch_picture);
		slide(picture);
		DoneExchange plain = doneExchange();
		// Gives image loads time to replace the placeholder, so thumbs that still show
		// default_goods_pic are a real result.
		AppRun.settle(500);
		for (ImageView thumb : thumbs(plain)) {
			assertEquals(R.drawable.default_goods_pic, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		}
		slide(picture);
		DoneExchange pictures = doneExchange();
		// After the second slide, the test waits until no thumb is still drawn from
		// default_goods_pic.
		assertTrue(AppRun.waitFor(() -> thumbs(pictures).stream()
				.noneMatch(thumb -> shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.default_goods_pic)));
	}

	@Test
	public void headerShowsTheLoginPromptWhenLoggedOutHelloWithoutANameAndLogsOutOnAnExpiredSession() throws Exception {
		MoreFragment more = openMore(startMain());
		assertEquals(View.VISIBLE, find(more, R.id.my_login).getVisibility());
		assertEquals(View.GONE, find(more, R.id.my_nick).getVisibility());

		// Adds member 800 with every profile field empty, under the same backend lock as the other
		// writes to its data.
		synchronized (backend) {
			backend.data().getJSONArray("members").put(new JSONObject().put("id", 800).put("mobile", "").put("password", "")
					.put("name", "").put("sex", "").put("birthday", "").put("avatar_path", ""));
		}
		signIn(800);
		MoreFragment nameless = openMore(startMain());
		// With an empty name, the nick view shows the fixed text hello instead of a blank.
		assertTrue(AppRun.waitFor(() -> "hello".equals(((TextView) find(nameless, R.id.my_nick)).getText().toString())));

		// An unknown token with autologin on must be rejected. The tab then shows the login
		// prompt, toasts, clears autologin and leaves getCityName null, which signIn had filled
		// with the old token.
		prefs().edit().putBoolean("autologin", true).putString("token", "expired").putString("nick", "").apply();
		MoreFragment again = openMore(startMain());
		assertTrue(AppRun.waitFor(() -> find(again, R.id.my_login).getVisibility() == View.VISIBLE));
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceUtils.getBooleanPreference(app(), "user", "autologin"));
		assertNull(KuLifeApplication.getInstance().getCityName());
	}

	@Test
	public void feedbackNeedsTenCharacters() throws Exception {
		// Built directly, without going through the More tab.
		Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
		EditText input = (EditText) advice.findViewById(R.id.advice_content);
		View submit = advice.findViewById(R.id.advice_submit);
		// Spaces only keep submit disabled, yet three characters enable it. The ten-character
		// minimum is enforced only on tap, by a toast.
		input.setText("   ");
		assertFalse(submit.isEnabled());
		input.setText("太短了");
		assertTrue(submit.isEnabled());
		// The size is taken before the tap so the test can show that no row was posted.
		int before = backend.data().getJSONArray("advice").length();
		submit.performClick();
		assertEquals("意见反馈最少输入10个字", ShadowToast.getTextOfLatestToast());
		// Runs the looper long enough that a request, had one been sent, would have reached the
		// backend before the count is compared.
		AppRun.settle(300);
		assertEquals(before, backend.data().getJSONArray("advice").length());
		assertFalse(advice.isFinishing());
	}

	@Test
	public void checkUpdateSaysUpToDateAndLaterPostponesTheStartCheck() throws Exception {
		MainActivity main = startMain();
		MoreFragment more = openMore(main);
		AppRun.settle(300);
		// The tab shows the installed version as v1.0 once the start-up work has settled.
		assertEquals("当前版本：v1.0", ((TextView) find(more, R.id.appVersion)).getText().toString());
		find(more, R.id.more_gengxin).performClick();
		// With the seeded version_name, the check reports that the app is current.
		assertTrue(AppRun.waitFor(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast())));

		JSONObject version = backend.data().getJSONObject("version");
		String current = version.getString("version_name");
		try {
			// 1.0.1 differs from 1.0 only in its third part, so the version comparison must look
			// past the first two parts to offer the update.
			version.put("version_name", "1.0.1");
			find(more, R.id.more_gengxin).performClick();
			assertTrue(AppRun.waitFor(() -> more.dialog != null && more.dialog.isShowing()));
		} finally {
			version.put("version_name", current);
		}
		// Time taken before the cancel tap. The stored versionchecktime, a millisecond string,
		// must be at or after it.
		long before = System.currentTimeMillis();
		more.dialog.findViewById(R.id.cancel_tv).performClick();
		assertFalse(more.dialog.isShowing());
		// Cancel must start no download service.
		assertNull(shadowOf(main).getNextStartedService());
		assertTrue(Long.parseLong(PreferenceUtils.getPreference(app(), "user", "versionchecktime")) >= before);
	}

	@Test
	public void helpAndAboutOfferAReloadWhenTheServerFails() throws Exception {
		// Removing the whole content object makes both pages' requests fail. The reference kept
		// here is put back in finally.
		JSONObject content = backend.data().getJSONObject("content");
		Help help;
		AboutUs about;
		synchronized (backend) {
			backend.data().remove("content");
		}
		try {
			help = Robolectric.buildActivity(Help.class).setup().get();
			about = Robolectric.buildActivity(AboutUs.class).setup().get();
			// Both reload texts must appear, one in each activity, before content is restored.
			assertTrue(AppRun.waitFor(() -> reloadText(help).getVisibility() == View.VISIBLE && reloadText(about).getVisibility() == View.VISIBLE));
		} finally {
			synchronized (backend) {
				backend.data().put("content", content);
			}
		}
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// On failure the about screen hides its loading panel.
		assertEquals(View.GONE, about.findViewById(R.id.loading_relative4).getVisibility());
		// The reload taps come after content is restored, so the second requests succeed and the
		// help page gets its seeded text.
		reloadText(help).performClick();
		reloadText(about).performClick();
		WebView helpPage = (WebView) help.findViewById(R.id.help_content);
		WebView aboutPage = (WebView) about.findViewById(R.id.aboutus_content);
		assertTrue(AppRun.waitFor(() -> shadowOf(helpPage).getLastLoadData() != null && shadowOf(aboutPage).getLastLoadData() != null));
		assertTrue(shadowOf(helpPage).getLastLoadData().data.contains("使用帮助"));
	}

	@Test
	public void wechatNeedsTheAppAndWeiboComposesTheLinkOnce() throws Exception {
		MoreFragment more = openMore(startMain());
		find(more, R.id.more_share).performClick();
		// Both weixin buttons must toast that the app is missing. ShadowToast.reset clears the
		// first toast, so the second check cannot pass on the first one's text.
		find(more, R.id.weixin_iv).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		find(more, R.id.weixincircle_iv).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

		String link = "http://www.share-host.example/down";
		// The dialog is opened twice. Each time the link must appear exactly once, at the end,
		// with indexOf equal to lastIndexOf, so reopening does not append the link again.
		for (int attempt = 0; attempt < 2; attempt++) {
			ShadowToast.reset();
			find(more, R.id.weibo_iv).performClick();
			assertTrue(AppRun.waitFor(() -> more.weiboDialog != null && more.weiboDialog.isShowing()));
			String text = ((TextView) more.weiboDialog.findViewById(R.id.weibo_content)).getText().toString();
			assertTrue(text, text.startsWith("我正在用#走丫走#逛街神器") && text.endsWith(link));
			assertEquals(text.indexOf(link), text.lastIndexOf(link));
			// Cancelling the dialog closes it with a cancel toast.
			more.weiboDialog.findViewById(R.id.weibo_cancel).performClick();
			assertFalse(more.weiboDialog.isShowing());
			assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		}
	}

	// ---- helpers ----

	private static Context app() {
		// The Robolectric application context, used for preferences and push state.
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Direct access to the "user" preferences file, used where a test writes several keys in one
	 * apply.
	 */
	private static android.content.SharedPreferences prefs() {
		return app().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** A session for the seeded member, kept as the login screen keeps it (prefs + the app's token field). */
	private static void signIn(int memberId) throws Exception {
		// System.nanoTime makes each token unique, so signing in the same member twice adds
		// separate session rows.
		String token = "more-" + memberId + "-" + System.nanoTime();
		synchronized (backend) {
			JSONArray sessions = backend.data().getJSONArray("sessions");
			sessions.put(new JSONObject().put("token", token).put("member_id", memberId));
		}
		prefs().edit().putString("token", token).putBoolean("autologin", true).apply();
		KuLifeApplication.getInstance().setCityName(token);
	}

	private static MainActivity startMain() throws Exception {
		// Marks the app as already opened before MainActivity is built. OthersTest's welcome test
		// leaves this unset and sees Welcome started.
		PreferenceUtils.putBooleanPreference(app(), "user", "opend", true);
		// visible() makes the window visible, which setup() alone does not do.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		AppRun.settle(100);
		return main;
	}

	private static MoreFragment openMore(MainActivity main) throws Exception {
		main.findViewById(R.id.moreBtn).performClick();
		AppRun.settle(100);
		// The More tab is the fifth entry, index 4, of getFragments.
		return (MoreFragment) main.getFragments()[4];
	}

	private static View find(MoreFragment fragment, int id) {
		// Looks up inside the fragment's own root view, so it works only after the fragment has
		// been attached by openMore.
		return fragment.getView().findViewById(id);
	}

	/** The done screen of an exchange of points goods 1, once its related goods arrived. */
	private static DoneExchange doneExchange() throws Exception {
		// Exchange record 1 of points goods 1. The method returns only after related-goods cards
		// exist, as the assertion requires, so callers can inspect their thumbs.
		DoneExchange done = Robolectric.buildActivity(DoneExchange.class,
				new Intent().putExtra("name", "券").putExtra("id", 1).putExtra("pointId", 1)).setup().get();
		assertTrue(AppRun.waitFor(() -> !thumbs(done).isEmpty()));
		return done;
	}

	private static List<ImageView> thumbs(DoneExchange done) {
		// Each child of youhuidetail_relative is one card. A child without an interest_thumb view
		// would add null to the list.
		ViewGroup cards = (ViewGroup) done.findViewById(R.id.youhuidetail_relative);
		List<ImageView> thumbs = new ArrayList<>();
		for (int i = 0; i < cards.getChildCount(); i++) {
			thumbs.add((ImageView) cards.getChildAt(i).findViewById(R.id.interest_thumb));
		}
		return thumbs;
	}

	/** A tap on the switch; its thumb slides over a few frames before the switch changes. */
	private static void slide(SwitchButton button) {
		button.performClick();
		// Advances the main looper by one second of fake time, so the thumb animation finishes and
		// the checked state changes before the test reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static TextView reloadText(Activity activity) {
		// Searches the whole window by the reload_textview tag, not by id.
		return (TextView) activity.getWindow().getDecorView().findViewWithTag("reload_textview");
	}

	private static Intent startedIntent(Activity from, Class<?> screen) {
		// Pops the next recorded start. Each call consumes one, so two taps need two calls, and a
		// missing start fails at assertNotNull.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		// Used where only the target screen matters and the Intent's extras are not checked.
		startedIntent(from, screen);
	}
}
