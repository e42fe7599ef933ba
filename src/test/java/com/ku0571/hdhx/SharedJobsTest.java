/*
 * Each test drives one user-facing job through real screens and services against the seeded
 * backend. Examples are the update dialog, the APK download, the double back press, push
 * notifications, the banner swipe, pull-to-refresh with load-more, and dialing a service. It also
 * covers the no-network prompt. Before each test, requests a previous test left undelivered are
 * dropped; after it, the test waits until every sent request has been answered. Tests that change
 * backend data put the old value back in a finally block. Static helpers count adapter rows, find
 * the load-more footer, read call counts and synthesize touch gestures and frames.
 */
package com.ku0571.hdhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ku0571.hdhx.kukit.ViewFlow;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.service.Download;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.ui.home.BaomuSublist;
import com.ku0571.hdhx.ui.others.SearchResult;
import com.ku0571.hdhx.umeng.MyPushIntentService;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.ku0571.hdhx.vendor.pulltorefresh.XListViewFooter;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the shared code, each going through the screens and services as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

	/**
	 * One backend for the whole class; callsOf locks on this object while reading its data.
	 */
	static FakeBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = AppBackend.start();
	}

	@Before
	public void forgetUndelivered() {
		PendingAnswers.forgetUndelivered();
	}

	@After
	public void answersIn() throws Exception {
		PendingAnswers.awaitAll();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** MainActivity for a user who has seen the Welcome pages already. */
	static ActivityController<MainActivity> startMain() {
		// With this flag set, MainActivity goes straight to its tabs instead of launching Welcome
		// as it does on a first start.
		PreferenceUtils.putBooleanPreference(app(), "user", "opend", true);
		return Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	@Test
	public void updateCheckOnStartOffersNewVersionAndConfirmStartsDownload() throws Exception {
		JSONObject version = backend.data().getJSONObject("version");
		String oldName = version.getString("version_name");
		// Makes the backend answer version name 1.1, which the test expects the app to offer as an
		// update; the finally block puts the old name back for later tests.
		version.put("version_name", "1.1");
		try {
			MainActivity main = startMain().get();
			assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("发现新版本，是否确定要更新？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
			// The download link is stored under "apk" before the user confirms; the download test
			// below feeds the Download service through the same preference.
			assertEquals(version.getString("link"), PreferenceUtils.getPreference(app(), "user", "apk"));

			dialog.findViewById(R.id.sure_tv).performClick();
			assertFalse(dialog.isShowing());
			Intent service = shadowOf(main).getNextStartedService();
			assertEquals(Download.class.getName(), service.getComponent().getClassName());
		} finally {
			version.put("version_name", oldName);
		}
	}

	@Test
	public void downloadServiceFetchesApkAndOpensInstaller() throws Exception {
		// Each byte is the low byte of its index, so a shortened or reordered download fails the
		// comparison below.
		byte[] apk = new byte[50_000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		// Port 0 lets the system pick a free loopback port, which is then written into the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/kulife.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			PreferenceUtils.putPreference(app(), "user", "apk",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/kulife.apk");
			// Flags 0 and start id 1; the download runs off the main looper, so its result is
			// polled below.
			Robolectric.buildService(Download.class).create().startCommand(0, 1);
			NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification id 0 is present while the download is under way.
			assertNotNull(shadowOf(notifications).getNotification(0));

			Intent[] install = new Intent[1];
			// The one-element array carries the started intent out of the lambda, which may only
			// capture effectively final variables.
			assertTrue(AppRun.waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null));
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File file = new File(install[0].getData().getPath());
			assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
			assertNull(shadowOf(notifications).getNotification(0)); // the progress notification is gone
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = startMain().get();
		// Only ACTION_DOWN events are sent, and the same event object is dispatched twice.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出走丫走", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushedDealMessageNotifiesAndTapOpensTheDeal() throws Exception {
		// The ids in "extra" are strings; the opened screen must receive them as the ints 101 and
		// 2.
		JSONObject body = new JSONObject("{\"title\":\"限时优惠\",\"text\":\"海底捞代金券8.8折\",\"ticker\":\"新优惠\","
				+ "\"extra\":{\"page\":\"goodsdetail\",\"goods_id\":\"101\",\"store_id\":\"2\"}}");
		Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", body.toString()))
				.create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppRun.waitFor(() -> shadowOf(notifications).getNotification(0) != null));
		Notification notification = shadowOf(notifications).getNotification(0);

		// Applies the notification's RemoteViews to a real view so the texts it shows can be read.
		View shown = notification.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("限时优惠", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("海底捞代金券8.8折", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());

		// Fires the tap's PendingIntent; the activity it starts is recorded on the application.
		notification.contentIntent.send();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, opened.getIntExtra("goodsId", 0));
		assertEquals(2, opened.getIntExtra("shopId", 0));
	}

	@Test
	public void bannerSwipeTurnsToTheNextBannerWhoseTapOpensItsList() throws Exception {
		MainActivity main = startMain().get();
		ViewFlow flow = (ViewFlow) main.getFragments()[0].getView().findViewById(R.id.viewflow);
		// The selected banner exists only after the banner answer has arrived and been laid out.
		assertTrue(AppRun.waitFor(() -> flow.getSelectedView() != null));
		frame(main); // the first banner drawn in its place
		View first = flow.getSelectedView();

		swipeLeft(flow);
		// Stops as soon as the selected view changes, or after 60 frames at most.
		for (int i = 0; i < 60 && flow.getSelectedView() == first; i++) {
			frame(main); // 60 frames: about a second, well before the banners turn by themselves (3 s)
		}
		// The extras must match the banner that follows the first one in the seeded data.
		flow.getSelectedView().performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), list.getComponent().getClassName());
		assertEquals("banner", list.getStringExtra("type"));
		assertEquals("1", list.getStringExtra("category_id"));
		assertEquals("102", list.getStringExtra("area_id"));
		assertEquals("武林商圈美食", list.getStringExtra("title"));
	}

	@Test
	public void pullDownRefreshesTheListFromItsFirstPage() throws Exception {
		BaomuSublist screen = Robolectric.buildActivity(BaomuSublist.class).setup().visible().get();
		XListView list = (XListView) screen.findViewById(R.id.pulltorefreshLv3);
		// The first page has 10 rows.
		assertTrue(AppRun.waitFor(() -> rows(list) == 10));
		// The footer has to be a laid-out child, because footer() looks only at current children.
		list.setSelection(list.getCount() - 1);
		AppRun.settle(100);
		footer(list).performClick();
		// Tapping the footer loads the next page: 10 + 3 = 13 rows.
		assertTrue(AppRun.waitFor(() -> rows(list) == 13)); // both pages

		list.setSelection(0);
		AppRun.settle(100);
		// Ten 60-pixel moves each grow the header by (int)(60 / 1.8) = 33 px, about 330 px in all,
		// so the release goes past the header's content height and triggers onRefresh.
		pullDown(list, 600);
		assertTrue(AppRun.waitFor(() -> rows(list) == 10)); // the first page again
		list.setSelection(list.getCount() - 1);
		AppRun.settle(100);
		// After a refresh, the footer offers to load more again.
		assertTrue(AppRun.visibleTexts(list).contains("查看更多"));
	}

	@Test
	public void callButtonOfAServiceDialsItsNumberAndCountsTheCall() throws Exception {
		// Read before the screen opens, so the test can check both the shown count and its
		// increase by one.
		int calls = callsOf(205);
		BaomuSublist screen = Robolectric.buildActivity(BaomuSublist.class).setup().visible().get();
		XListView list = (XListView) screen.findViewById(R.id.pulltorefreshLv3);
		assertTrue(AppRun.waitFor(() -> rows(list) > 0));
		// getChildAt(position) below treats the adapter position as a child index, which holds
		// only while the freshly shown list is scrolled to its top.
		int position = list.getHeaderViewsCount() + 2; // most called first: 207, 203, then 205
		assertEquals(205, ((Shop) list.getItemAtPosition(position)).getId());
		TextView callButton = (TextView) list.getChildAt(position).findViewById(R.id.baomuitem_phone);
		assertEquals(calls + "次", callButton.getText().toString());

		callButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView number = (TextView) dialog.findViewById(R.id.phoneCall);
		assertEquals("13805710005", number.getText().toString());
		number.performClick();
		assertFalse(dialog.isShowing());
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13805710005", dial.getDataString());
		// The backend counts the call on its own answer, so the new count is polled rather than
		// read at once.
		assertTrue(AppRun.waitFor(() -> callsOf(205) == calls + 1));
	}

	@Test
	public void noNetworkPromptLeadsToNetworkSettings() throws Exception {
		MainActivity main = startMain().get();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means the app sees no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.getFragments()[0].getView().findViewById(R.id.yudingjipiao).performClick();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("网络连接不可用，是否进行设置", shadowOf(prompt).getMessage().toString());
		// Nothing starts until the user confirms the prompt.
		assertNull(shadowOf(main).getNextStartedActivity());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(50);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
	}

	/** The backend's call count of the housekeeping service. */
	static int callsOf(int serviceId) {
		// Reads under the backend's monitor, so the read does not interleave with other code that
		// locks the same object.
		synchronized (backend) {
			JSONArray services = backend.data().optJSONArray("services");
			for (int i = 0; i < services.length(); i++) {
				if (services.optJSONObject(i).optInt("id") == serviceId) {
					return services.optJSONObject(i).optInt("call_num");
				}
			}
		}
		// An id missing from the seeded services fails the test instead of yielding a count of 0.
		throw new AssertionError("no service " + serviceId);
	}

	/** Rows of the list's own adapter (without the pull header and load-more footer). */
	static int rows(ListView list) {
		// For example, 10 adapter rows plus the header and footer give a count of 12, and this
		// returns 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static XListViewFooter footer(ListView list) {
		// Only current children are searched, so the list must be scrolled to its end first.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof XListViewFooter) {
				return (XListViewFooter) list.getChildAt(i);
			}
		}
		throw new AssertionError("load-more footer not shown");
	}

	/** A finger pulling the list down by the given pixels and letting go. */
	static void pullDown(View view, int pixels) {
		// The finger goes down at y = 10, makes ten moves of pixels / 10 spaced 20 ms apart, and
		// lifts at 10 + pixels after 220 ms.
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, 10 + step * pixels / 10f, 0));
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: the list lays the grown header out
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, 10 + pixels, 0));
	}

	/** A quick finger stroke from right to left across the view. */
	static void swipeLeft(View view) {
		// Starts at 80% of the width and moves 12% per step over five 10 ms steps, then lifts at
		// 20% of the width after 60 ms: 60% of the width in 60 ms.
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, from = view.getWidth() * 0.8f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 5; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, from - step * view.getWidth() * 0.12f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, from - view.getWidth() * 0.6f, y, 0));
	}

	/** Lets 16 ms pass and draws the screen once, as the display would. */
	static void frame(Activity activity) {
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a view that is not yet measured
		// is drawn into at least a 1x1 bitmap.
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
	}
}
