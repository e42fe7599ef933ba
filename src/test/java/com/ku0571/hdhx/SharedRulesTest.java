/*
 * Robolectric tests for the app's smaller rules and error paths. They cover the update-offer
 * throttle, the back-press exit window, the download service without external storage,
 * push-message routing, deep links, URL building, failed Volley requests, multipart upload, Weibo
 * token storage and share results, phone texts, the GPS prompt, pull-to-refresh, the settings
 * switch, banner auto-turn and the deal and comment list rows. One backend is started for the
 * whole class. Its JSON data is shared, so a test that edits it restores it. Answers still pending
 * are dropped before each test and awaited after it, so a slow reply cannot spill into the next
 * test. The small static helpers at the bottom turn a push body into a notification, tap it, drag
 * a view and read a row's text or thumbnail address.
 */
package com.ku0571.hdhx;

import static com.ku0571.hdhx.SharedJobsTest.app;
import static com.ku0571.hdhx.SharedJobsTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Response;
import com.ku0571.hdhx.adapter.CommentListAdapter;
import com.ku0571.hdhx.adapter.UsedGoodsAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.MultipartUploader;
import com.ku0571.hdhx.kukit.SwitchButton;
import com.ku0571.hdhx.kukit.ViewFlow;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.service.Download;
import com.ku0571.hdhx.share.ShareAuth;
import com.ku0571.hdhx.share.WBResponseActivity;
import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.ui.home.BaomuSublist;
import com.ku0571.hdhx.umeng.MyPushIntentService;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norlevia.ui.shop.ShopDetail;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the shared jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	/**
	 * Kept so tests can edit the backend's JSON data in place and build URLs from its base
	 * address.
	 */
	static FakeBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = AppBackend.start();
	}

	@Before
	public void forgetUndelivered() {
		// Drops answers queued by an earlier test so a late reply cannot reach this test's
		// screens.
		PendingAnswers.forgetUndelivered();
	}

	@After
	public void answersIn() throws Exception {
		// Blocks until every request this test started has been answered, so none arrives during
		// the next test.
		PendingAnswers.awaitAll();
	}

	@Test
	public void updateIsOfferedOnlyForANewerVersionAndLaterWaitsThreeDays() throws Exception {
		// This JSON object is the backend's live data, so the try/finally below puts the old
		// version_name back for the other tests.
		JSONObject version = backend.data().getJSONObject("version");
		String oldName = version.getString("version_name");
		try {
			version.put("version_name", "1.0"); // the installed version
			startMain();
			AppRun.settle(500);
			// With the same version after a 500 ms settle, no dialog of any kind has been shown.
			assertNull(ShadowDialog.getLatestDialog());

			// Newer only in the last part, which is still enough to bring up the offer.
			version.put("version_name", "1.0.1");
			startMain();
			assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null));
			Dialog offer = ShadowDialog.getLatestDialog();
			long before = System.currentTimeMillis();
			// Cancelling stores the current time in milliseconds under "user"/"versionchecktime",
			// and the next launches measure the three-day wait from it.
			offer.findViewById(R.id.cancel_tv).performClick();
			assertFalse(offer.isShowing());
			assertTrue(Long.parseLong(PreferenceUtils.getPreference(app(), "user", "versionchecktime")) >= before);

			startMain(); // again within three days: no check
			AppRun.settle(500);
			// The latest dialog is still the same object, so no second offer was created.
			assertEquals(offer, ShadowDialog.getLatestDialog());

			// This moves the stored check time back 4 × 24 × 3600 × 1000 = 345,600,000 ms, past
			// the three-day window.
			PreferenceUtils.putPreference(app(), "user", "versionchecktime",
					String.valueOf(System.currentTimeMillis() - 4L * 24 * 3600 * 1000));
			startMain(); // four days later: checked again
			// Any dialog other than the cancelled one shows that a new check ran.
			assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != offer));
		} finally {
			version.put("version_name", oldName);
		}
	}

	@Test
	public void backPressedAgainAfterTwoSecondsOnlyAsksAgain() throws Exception {
		MainActivity main = startMain().get();
		// A single key-down event, dispatched twice, stands for two presses.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// 2100 ms is just past the two-second window, so the second press is treated as a first
		// press again.
		Thread.sleep(2100);
		// Clearing the toasts ensures the assertion reads only the toast from the second press.
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出走丫走", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadWithoutSdCardSaysSo() throws Exception {
		// Reports external storage as removed before the service starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildService(Download.class).create().startCommand(0, 1);
		assertTrue(AppRun.waitFor(() -> "sd卡不存在".equals(ShadowToast.getTextOfLatestToast())));
		// Nothing is started when storage is missing; only the toast appears.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Hands the message to the push service as Umeng would and gives the notification it posts. */
	static Notification push(String message) throws Exception {
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so that getNotification(0) below can only be the one posted
		// for this message.
		notifications.cancelAll();
		Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", message)).create().startCommand(0, 1);
		// Only bodies starting with "{" are expected to post. Other bodies get a fixed 300 ms,
		// after which null is returned instead of waiting out a timeout.
		if (message.startsWith("{")) {
			AppRun.waitFor(() -> shadowOf(notifications).getNotification(0) != null);
		} else {
			AppRun.settle(300);
		}
		return shadowOf(notifications).getNotification(0);
	}

	static Intent tapped(Notification notification) throws Exception {
		// Fires the notification's PendingIntent as a tap would, then reads what the application
		// started.
		notification.contentIntent.send();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void pushTargetsShopDetailLauncherOrNothing() throws Exception {
		Intent shop = tapped(push("{\"title\":\"t\",\"text\":\"x\",\"extra\":{\"a\":\"storedetail\",\"store_id\":\"7\"}}"));
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		// The string store_id "7" arrives as the int extra "id".
		assertEquals(7, shop.getIntExtra("id", 0));

		Intent unknownShop = tapped(push("{\"title\":\"t\",\"text\":\"x\",\"extra\":{\"a\":\"storedetail\",\"store_id\":\"abc\"}}"));
		// A store_id that is not a number falls back to id 1.
		assertEquals(1, unknownShop.getIntExtra("id", 0));

		// A goodsdetail push has no screen of its own, so the tap opens the launcher entry.
		Intent plain = tapped(push("{\"title\":\"t\",\"text\":\"x\",\"extra\":{\"a\":\"goodsdetail\",\"goods_id\":\"5\"}}"));
		assertEquals(Intent.ACTION_MAIN, plain.getAction());
		assertTrue(plain.hasCategory(Intent.CATEGORY_LAUNCHER));

		assertNull(push("not json"));
	}

	@Test
	public void deepLinksOpenTheirScreensAndBadOnesNothing() {
		// A bare activity serves as the origin, and each routed intent is read from its shadow.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		UriRouter.routeUri(Uri.parse("kuyou://shopdetail?shop_id=11"), from, "大厦");
		assertEquals(11, shadowOf(from).getNextStartedActivity().getIntExtra("id", 0));
		UriRouter.routeUri(Uri.parse("kuyou://shopdetail"), from, null);
		// A shopdetail link without shop_id opens shop 1, the same fallback the push path uses.
		assertEquals(1, shadowOf(from).getNextStartedActivity().getIntExtra("id", 0));

		// Every query parameter and the passed title become string extras, and the type is
		// "banner".
		UriRouter.routeUri(Uri.parse("kuyou://shoplist?category_id=33&area_id=1&order=view&sort=desc"), from, "休闲娱乐好去处");
		Intent list = shadowOf(from).getNextStartedActivity();
		assertEquals(DiscountActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("banner", list.getStringExtra("type"));
		assertEquals(Arrays.asList("33", "1", "view", "desc", "休闲娱乐好去处"), Arrays.asList(list.getStringExtra("category_id"),
				list.getStringExtra("area_id"), list.getStringExtra("order"), list.getStringExtra("sort"), list.getStringExtra("title")));

		// A non-numeric deal_id and an unknown host start nothing. One assertNull covers both
		// calls because neither queued an intent.
		UriRouter.routeUri(Uri.parse("kuyou://dealdetail?deal_id=x&shop_id=2"), from, null);
		UriRouter.routeUri(Uri.parse("kuyou://somewhere?id=1"), from, null);
		assertNull(shadowOf(from).getNextStartedActivity());
		// Absolute http(s) addresses are told apart from relative image paths such as
		// "shop/2.jpg".
		assertTrue(UriRouter.isHttpUrl("https://a.example/b.jpg"));
		assertFalse(UriRouter.isHttpUrl("shop/2.jpg"));
	}

	@Test
	public void urlBuilderAppendsParamsAsGiven() {
		// A LinkedHashMap keeps the insertion order that the expected strings depend on.
		Map<String, String> params = new LinkedHashMap<>();
		// An empty map returns the URL unchanged.
		assertEquals("http://h/a?app_id=2", UrlBuilder.buildUrl("http://h/a?app_id=2", params));
		params.put("city_id", "1");
		// The value is already percent-encoded and must be appended as given, not encoded a second
		// time.
		params.put("name", "%E7%BE%8E");
		assertEquals("http://h/a?app_id=2&city_id=1&name=%E7%BE%8E", UrlBuilder.buildUrl("http://h/a?app_id=2", params));
		// A base without "?" gets "?" before the first parameter; one that already has a query
		// gets "&".
		assertEquals("http://h/a?city_id=1&name=%E7%BE%8E", UrlBuilder.buildUrl("http://h/a", params));
	}

	@Test
	public void failedRequestsToastDismissLoadingOrLeaveItToTheCaller() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The backend does not serve this path, so every request below fails.
		String missing = backend.baseUrl() + "/no/such/endpoint";
		Response.Listener<String> ignored = response -> { };

		// postSilently is expected to close this loading dialog and show the network-failure toast
		// when its request fails.
		LoadingDialog.showCenteredLoading(screen);
		Dialog loading = ShadowDialog.getLatestDialog();
		VolleyRequests.postSilently(screen, missing, ignored, new LinkedHashMap<>());
		assertTrue(AppRun.waitFor(() -> !loading.isShowing()));
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A one-element array lets the error lambda record that it ran.
		boolean[] own = new boolean[1];
		RelativeLayout container = new RelativeLayout(screen);
		// With its own error listener the caller gets no toast, and the overlay's
		// "reload_textview" stays hidden.
		View overlay = VolleyRequests.getWithViewAndError(screen, missing, ignored, error -> own[0] = true, container);
		// A plain get to the same missing path also fails without a toast.
		VolleyRequests.get(screen, missing, ignored);
		assertTrue(AppRun.waitFor(() -> own[0]));
		// Gives the second request time to fail before the assertion that no toast was shown at
		// all.
		AppRun.settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, overlay.findViewWithTag("reload_textview").getVisibility());
	}

	@Test
	public void multipartUploadSendsTextPartsAndPictureAndGivesTheReply() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		String[] type = new String[1];
		// Port 0 on loopback picks a free port, which is read back later from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/upload", exchange -> {
			// Kept to check that the request declared a multipart boundary.
			type[0] = exchange.getRequestHeaders().getFirst("Content-Type");
			exchange.getRequestBody().transferTo(received);
			// The uploader's return value must be exactly this body.
			byte[] reply = "{\"ret\":1,\"data\":\"avatar/1.jpg\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("access_token", "tok");
			params.put("status", "分享内容");
			// An 8×8 bitmap is enough to produce the "pic" part.
			Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			String reply = MultipartUploader.upload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", params, picture);

			assertEquals("{\"ret\":1,\"data\":\"avatar/1.jpg\"}", reply);
			assertTrue(type[0].startsWith("multipart/form-data; boundary="));
			String body = received.toString("UTF-8");
			// Each text part carries its own UTF-8 text/plain header, then a blank line, the value
			// and CRLF.
			assertTrue(body.contains("name=\"access_token\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\ntok\r\n"));
			// The Chinese status is found only if it was sent as UTF-8 bytes.
			assertTrue(body.contains("\r\n\r\n分享内容\r\n"));
			assertTrue(body.contains("name=\"pic\"; filename=\"pic.jpg\"\r\nContent-Type: image/jpeg"));
		} finally {
			server.stop(0);
		}
		int closedPort;
		// Binding to port 0 and closing at once leaves a port with nothing listening.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		// A refused connection makes upload return null instead of throwing, even with empty
		// params and no picture.
		assertNull(MultipartUploader.upload("http://127.0.0.1:" + closedPort + "/upload", new LinkedHashMap<String, Object>(), null));
	}

	@Test
	public void weiboTokenIsKeptUntilClearedAndAbsentReadsAsInvalid() {
		// With nothing stored, a non-null token is still returned, but its session reads as
		// invalid.
		Oauth2AccessToken none = ShareAuth.readToken(app());
		assertNotNull(none);
		assertFalse(none.isSessionValid());

		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("abc");
		// One hour ahead is 3,600,000 ms.
		token.setExpiresTime(System.currentTimeMillis() + 3600_000);
		ShareAuth.writeToken(app(), token);
		assertEquals("abc", ShareAuth.readToken(app()).getToken());
		assertTrue(ShareAuth.readToken(app()).isSessionValid());

		// A stored token whose expiry has passed reads back as invalid.
		token.setExpiresTime(System.currentTimeMillis() - 1000);
		ShareAuth.writeToken(app(), token);
		assertFalse(ShareAuth.readToken(app()).isSessionValid());

		ShareAuth.clearToken(app());
		// After clearing, the token string reads back as empty rather than null.
		assertEquals("", ShareAuth.readToken(app()).getToken());
	}

	@Test
	public void weiboShareResultIsToldAndTheScreenCloses() {
		String[] expected = { "分享成功", "取消分享", "分享失败" };
		// errCode 0, 1 and 2 index the expected success, cancel and failure texts.
		for (int code = 0; code < 3; code++) {
			Intent answer = new Intent(app(), WBResponseActivity.class).putExtra("errCode", code);
			// setup() runs the screen's whole start, during which it is expected to toast and
			// finish.
			WBResponseActivity screen = Robolectric.buildActivity(WBResponseActivity.class, answer).setup().get();
			assertEquals(expected[code], ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void phoneTextsAndCancel() {
		// Null and empty input give the same fallback text. With "|" only the part before the
		// first bar is kept.
		assertEquals("暂时无法获取商家电话", PhoneDialogs.firstPhoneNumber(null));
		assertEquals("暂时无法获取商家电话", PhoneDialogs.firstPhoneNumber(""));
		assertEquals("0571-85002222", PhoneDialogs.firstPhoneNumber("0571-85002222|0571-85002223"));
		assertEquals("0571-85002222", PhoneDialogs.firstPhoneNumber("0571-85002222"));

		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = new AlertDialog.Builder(screen).create();
		dialog.show();
		dialog.setContentView(PhoneDialogs.buildPhoneDialogView(screen, "13800138000", dialog));
		ArrayList<View> cancel = new ArrayList<>();
		// The cancel button is found by its visible text in the dialog's window.
		dialog.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
		cancel.get(0).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog; no dial intent is started.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void gpsOffPromptLeadsToLocationSettingsAndGpsOnPromptsNothing() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled, no prompt is shown.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		NetworkUtils.checkGpsOrPrompt(screen);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		NetworkUtils.checkGpsOrPrompt(screen);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请在设置中开启GPS定位，以获得最佳的定位体验", shadowOf(prompt).getMessage().toString());
		// The positive button is expected to open the system location-source settings.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(50);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void pullShorterThanTheHeaderDoesNotRefresh() throws Exception {
		// visible() attaches the screen so the list lays out its rows and footer.
		BaomuSublist screen = Robolectric.buildActivity(BaomuSublist.class).setup().visible().get();
		XListView list = (XListView) screen.findViewById(R.id.pulltorefreshLv3);
		// The first page has 10 rows, and the footer click loads 3 more, for 13.
		assertTrue(AppRun.waitFor(() -> SharedJobsTest.rows(list) == 10));
		list.setSelection(list.getCount() - 1);
		AppRun.settle(100);
		SharedJobsTest.footer(list).performClick();
		assertTrue(AppRun.waitFor(() -> SharedJobsTest.rows(list) == 13));

		list.setSelection(0);
		AppRun.settle(100);
		SharedJobsTest.pullDown(list, 80); // shows part of the header, less than its height
		// Gives any refresh the short pull might have started time to finish before the rows are
		// counted.
		AppRun.settle(500);
		assertEquals(13, SharedJobsTest.rows(list)); // a refresh would show the first page only
	}

	@Test
	public void switchDraggedPastTheMiddleTurnsAndShortDragSpringsBack() throws Exception {
		MainActivity main = startMain().get();
		main.findViewById(R.id.moreBtn).performClick();
		AppRun.settle(100);
		// The page at index 4 is the one opened by moreBtn, and it holds the picture switch.
		SwitchButton picture = (SwitchButton) main.getFragments()[4].getView().findViewById(R.id.switch_picture);
		assertFalse(picture.isChecked());

		// A drag of 0.2 of the width stays short of the middle, so the switch springs back.
		drag(picture, 0.2f);
		// Runs the main looper for a second so the spring-back or turn animation can settle.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(picture.isChecked());
		drag(picture, 0.9f);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(picture.isChecked());
		// Turning the switch on stores "picture" as true, and the application's isNoPicture() then
		// reads false.
		assertTrue(PreferenceUtils.getBooleanPreference(main, "user", "picture"));
		assertFalse(KuLifeApplication.getInstance().isNoPicture());
	}

	/** A finger sliding across the view from its left edge for the given share of its width. */
	static void drag(View view, float share) {
		// The finger goes down 1 px inside the left edge at mid-height, moves at 200 ms and lifts
		// at 400 ms at the same x.
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, 1 + view.getWidth() * share, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 1 + view.getWidth() * share, y, 0));
	}

	@Test
	public void bannersTurnByThemselves() throws Exception {
		MainActivity main = startMain().get();
		ViewFlow flow = (ViewFlow) main.getFragments()[0].getView().findViewById(R.id.viewflow);
		// The banner has content only after its data is loaded.
		assertTrue(AppRun.waitFor(() -> flow.getSelectedView() != null));
		SharedJobsTest.frame(main);
		View first = flow.getSelectedView();
		// At most 250 frames are run until another banner is selected, which keeps the test finite
		// if it never turns.
		for (int i = 0; i < 250 && flow.getSelectedView() == first; i++) {
			SharedJobsTest.frame(main);
		}
		flow.getSelectedView().performClick();
		// The banner shown after the turn carries the title asserted here.
		assertEquals("武林商圈美食", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void dealRowsShowPriceBySortSourceAndSizedPicture() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The thumbnail URL asserted below is built with this density.
		KuLifeApplication.getInstance().setDensity(2f);
		KuLifeApplication.getInstance().setNoPicture(true); // pictures allowed
		List<Product> deals = Product.parseList(new JSONObject("{\"data\":["
				+ "{\"deal_id\":1,\"name\":\"a\",\"coupon_type\":1,\"discount\":\"8.8\",\"source\":\"kuyou\",\"logo_path\":\"deal/1.jpg\"},"
				+ "{\"deal_id\":2,\"name\":\"b\",\"coupon_type\":2,\"face_price\":\"200\",\"reduce_money\":\"30\",\"source\":\"dp\",\"source_name\":\"点评\",\"logo_path\":\"http://x.example/2.jpg\"},"
				+ "{\"deal_id\":3,\"name\":\"c\",\"coupon_type\":3,\"price\":\"88\",\"face_price\":\"100\",\"source\":\"kuyou\",\"logo_path\":\"deal/3.jpg\"}]}"));
		UsedGoodsAdapter adapter = new UsedGoodsAdapter(screen, deals);
		View row = adapter.getView(0, null, null);
		// coupon_type 1 shows the discount plus "折", 2 shows "满" face_price "减" reduce_money, and
		// 3 shows price then face_price, each after "￥".
		assertEquals("8.8折", text(row, R.id.goods_discountprice));
		// Source "kuyou" hides the source label; other sources show source_name.
		assertEquals(View.GONE, row.findViewById(R.id.goods_source).getVisibility());
		// A relative logo_path gets imageBaseUrl in front and the fixed size and quality suffix
		// after it.
		assertEquals(ApiUrls.imageBaseUrl + "deal/1.jpg@1e_180w_120h_1c_0i_1o_1x_0l_50q.jpg",
				loading(row));

		// The same row is passed back as convertView, so each field has to be set again for the
		// new item.
		row = adapter.getView(1, row, null);
		assertEquals("满200减30", text(row, R.id.goods_discountprice));
		assertEquals("点评", text(row, R.id.goods_source));
		assertEquals(View.VISIBLE, row.findViewById(R.id.goods_source).getVisibility());
		// An absolute logo URL is loaded exactly as given, with no suffix.
		assertEquals("http://x.example/2.jpg", loading(row));

		row = adapter.getView(2, row, null);
		assertEquals("￥88 ￥100", text(row, R.id.goods_discountprice));

		// Offline together with setNoPicture(false) should load no image at all.
		KuLifeApplication.getInstance().setOffline(true);
		KuLifeApplication.getInstance().setNoPicture(false); // no-picture mode on mobile data
		// Cancelling the earlier task clears the loader's record for this view, so a null below
		// comes from this call.
		ImageLoader.getInstance().cancelDisplayTask((ImageView) row.findViewById(R.id.goods_thumb));
		row = adapter.getView(0, row, null);
		assertNull(loading(row));
	}

	@Test
	public void commentRowsShowFiveStarsWithAPartOne() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<Comment> comments = Comment.parseList(new JSONObject("{\"data\":["
				+ "{\"id\":1,\"content\":\"好\",\"member_name\":\"小王\",\"score\":\"4.5\",\"gmt_create\":\"2015-06-19 20:11:00\"},"
				+ "{\"id\":2,\"content\":\"一般\",\"member_name\":\"小李\",\"score\":\"3\",\"gmt_create\":\"2015-06-18 10:00:00\"}]}"));
		CommentListAdapter adapter = new CommentListAdapter(screen, comments);
		View row = adapter.getView(0, null, null);
		// Only the date part of gmt_create is shown.
		assertEquals("2015-06-19", text(row, R.id.comment_time));
		LinearLayout stars = (LinearLayout) row.findViewById(R.id.comment_starLinear);
		assertEquals(5, stars.getChildCount());
		// A score of 4.5 gives four full stars and, in fifth place, a RelativeLayout half star.
		assertTrue(stars.getChildAt(4) instanceof RelativeLayout); // the half star

		row = adapter.getView(1, row, null);
		// The reused row's star row is rebuilt to exactly five children, not added to.
		assertEquals(5, stars.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(stars.getChildAt(i) instanceof ImageView);
		}
		// A score of 3 gives full stars up to index 2 and empty ones after.
		assertEquals(R.drawable.empty_star, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.full_star, shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
	}

	/** The picture address the row's thumbnail is loading (the image loader's key less its size). */
	static String loading(View row) {
		String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.goods_thumb));
		// The regex drops a trailing size such as "_90x60", leaving only the address.
		return key == null ? null : key.replaceAll("_\\d+x\\d+$", "");
	}

	/**
	 * Reads the text of the TextView with the given id in a row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
