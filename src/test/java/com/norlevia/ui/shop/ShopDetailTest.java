/*
 * Robolectric tests drive the shop detail screen against a fake HTTP backend that is started once
 * for the whole class and shared by every test. Each test opens the activity with a shop id in its
 * intent and waits for the screen's asynchronous loads through AppRun.waitFor or
 * PendingAnswers.awaitAll. It then clicks views and checks toasts, dialogs, started intents,
 * result codes or the backend's own data. Before each test the user's position and city are reset
 * in the app preferences. Helpers open the screen, log a member in over HTTP, read a section's
 * rows, tap a view by its text, and swap backend endpoints by reflection.
 */
package com.norlevia.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.discount.VendorInfoPage;
import com.ku0571.hdhx.ui.discount.VendorYouhuiDetail;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.mine.PointGoodsDetail;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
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

/**
 * The shop detail screen (ShopDetail) on the seed's shops: 海底捞火锅(武林店) (id 2: 5 deals, 2 points
 * goods of store 3001, 6 reviews, 3 photos, a vendor page) and 新白鹿餐厅(朝晖店) (id 3: no photos).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * One backend serves all tests, so favourites written in one test stay in its data for later
	 * ones; favourite() reads that data directly rather than asking the screen.
	 */
	private static FakeBackend backend;

	@BeforeClass
	public static void start() throws Exception {
		// Started before any test; open(), login() and favourite() all depend on it running.
		backend = AppBackend.start();
	}

	@Before
	public void userNearby() {
		// Cleared before the new screen starts, so that a later awaitAll waits on this test's
		// work.
		PendingAnswers.forgetUndelivered();
		KuLifeApplication app = KuLifeApplication.getInstance();
		// Every test sees the same stored position and city id 102; the key names are used exactly
		// as spelled here.
		PreferenceUtils.putPreference(app, "user", "longitute", "120.155070");
		PreferenceUtils.putPreference(app, "user", "latitude", "30.274085");
		PreferenceUtils.putPreference(app, "user", "cityid", "102");
	}

	// ---- jobs ----

	@Test
	public void job8_viewShop() throws Exception {
		ShopDetail detail = open(2);
		// Waits for every outstanding answer, not just the details, so the nearby, deal, goods and
		// review sections have all filled before texts are read.
		PendingAnswers.awaitAll();

		// Collects texts from the whole decor view, so the check covers every section at once.
		List<String> texts = AppRun.visibleTexts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("海底捞火锅(武林店)", "杭州市下城区延安路530号",
				"人均110元", "0571-85002222", "共3张", "本店优惠", "积分商品", "查看全部6条评价")));
		assertEquals(5, ((LinearLayout) detail.findViewById(R.id.shopdetail_star)).getChildCount());
		// The nearby section can fill after the details arrive, hence the wait until it holds six
		// rows.
		assertTrue(AppRun.waitFor(() -> titles(detail, R.id.shopdetail_fujinlinear).size() == 6));
		// Only 4 of the shop's 5 deals show before "show all" is tapped (job13 expands them to 5).
		assertEquals(4, titles(detail, R.id.shopdetail_bendianlinear).size());
		assertEquals(Arrays.asList("海底捞双人套餐券", "海底捞小食拼盘兑换券"), titles(detail, R.id.shopdetail_jifenshangpin));
		// Only 3 of the 6 reviews are listed; the rest sit behind the "查看全部6条评价" link.
		assertEquals(3, rows(detail, R.id.shopdetail_cmtlinear, R.id.comment_content).size());
	}

	@Test
	public void job9_favouriteAndUnfavourite() throws Exception {
		// Favouring needs a member token; without it the click opens Login instead, as
		// favouriteNeedsLoginAndIsReadOnResume shows.
		login();
		ShopDetail detail = open(1);
		detail.findViewById(R.id.shopdetail_shoucang).performClick();
		// The toast comes after an asynchronous request, so the test polls for it before checking
		// the backend's data.
		assertTrue(AppRun.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(favourite(1));

		detail.findViewById(R.id.shopdetail_shoucang).performClick();
		assertTrue(AppRun.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		// The backend record may disappear after the toast is shown, so this check polls as well.
		assertTrue(AppRun.waitFor(() -> favourite(1) == null));
	}

	@Test
	public void job10_callShop() throws Exception {
		ShopDetail detail = open(2);
		detail.findViewById(R.id.shopdetail_phone).performClick();

		// The phone click opens a dialog that lists each of the shop's numbers; the test taps the
		// second one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> numbers = AppRun.visibleTexts(dialog.getWindow().getDecorView());
		assertTrue(numbers.toString(), numbers.containsAll(Arrays.asList("0571-85002222", "0571-85002223")));
		tapText(dialog.getWindow().getDecorView(), "0571-85002223");
		// Tapping a number starts an ACTION_CALL intent whose data is "tel:" followed by that
		// number.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-85002223", call.getDataString());
	}

	@Test
	public void job11_routeToShop() throws Exception {
		ShopDetail detail = open(2);
		detail.findViewById(R.id.shopdetail_relative).performClick();

		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RouteMap.class.getName(), route.getComponent().getClassName());
		// The route screen receives the whole Shop2 object as the "shop" extra.
		assertEquals("海底捞火锅(武林店)", ((Shop2) route.getSerializableExtra("shop")).getShopName());
		// no rotation sensor under test: the map opens without its AR button
		assertTrue(route.getBooleanExtra("toofar", false));
	}

	@Test
	public void job12_photos() throws Exception {
		ShopDetail detail = open(2);
		detail.findViewById(R.id.shopdetail_thumb).performClick();

		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(PictureBrowser.class.getName(), photos.getComponent().getClassName());
		// The photo browser receives the shop object, and the test reads the three picture paths
		// from it.
		assertEquals(Arrays.asList("shop/2_1.jpg", "shop/2_2.jpg", "shop/2_3.jpg"), ((Shop2) photos.getSerializableExtra("shop")).getPictures());
	}

	@Test
	public void job13_moreDealsAndTheirPages() throws Exception {
		ShopDetail detail = open(2);
		// Waits for the first 4 deals; the click then adds the fifth and hides the button.
		assertTrue(AppRun.waitFor(() -> titles(detail, R.id.shopdetail_bendianlinear).size() == 4));
		detail.findViewById(R.id.showAllDiscount).performClick();
		assertTrue(AppRun.waitFor(() -> titles(detail, R.id.shopdetail_bendianlinear).size() == 5));
		assertFalse(detail.findViewById(R.id.showAllDiscount).isShown());

		// A deal of the shop's own opens YouhuiDetail with goodsId 101 and shopId 2, while deal
		// 105 opens VendorYouhuiDetail instead.
		tapText(detail.findViewById(R.id.shopdetail_bendianlinear), "海底捞100元代金券");
		Intent own = shadowOf(detail).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), own.getComponent().getClassName());
		assertEquals(101, own.getIntExtra("goodsId", 0));
		assertEquals(2, own.getIntExtra("shopId", 0));

		tapText(detail.findViewById(R.id.shopdetail_bendianlinear), "海底捞4人餐");
		Intent vendor = shadowOf(detail).getNextStartedActivity();
		assertEquals(VendorYouhuiDetail.class.getName(), vendor.getComponent().getClassName());
		assertEquals(105, vendor.getIntExtra("goodsId", 0));

		tapText(detail.findViewById(R.id.shopdetail_jifenshangpin), "海底捞小食拼盘兑换券");
		Intent goods = shadowOf(detail).getNextStartedActivity();
		assertEquals(PointGoodsDetail.class.getName(), goods.getComponent().getClassName());
		// The points goods row passes its Product object, whose price is the string "800".
		assertEquals("800", ((Product) goods.getSerializableExtra("goods")).getPrice());
	}

	@Test
	public void job14_allReviews() throws Exception {
		ShopDetail detail = open(2);
		// The link shows only once the reviews have loaded.
		assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.showAllComment).isShown()));
		detail.findViewById(R.id.showAllComment).performClick();

		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// CommentActivity is opened with the shop id 2 and type 1.
		assertEquals(2, comments.getIntExtra("id", 0));
		assertEquals(1, comments.getIntExtra("type", 0));
	}

	@Test
	public void job15_vendorPage() throws Exception {
		ShopDetail detail = open(2);
		View link = detail.findViewById(R.id.shopdetail_dazhong);
		// Shop 2 has a vendor page, so the link is visible; smallShopHidesWhatItLacks checks that
		// it is hidden for shop 3.
		assertTrue(link.isShown());
		link.performClick();

		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(VendorInfoPage.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.dianping.example/shop/2", page.getStringExtra("url"));
	}

	@Test
	public void job16_shareShop() throws Exception {
		ShopDetail detail = open(2);
		detail.findViewById(R.id.shopdetail_zhuanfa).performClick();
		// The share button opens a sheet dialog, and each share target is clicked on that same
		// sheet.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());

		sheet.findViewById(R.id.qqspace_iv).performClick();
		assertTrue(AppRun.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

		// WeChat is not installed on the test device
		sheet.findViewById(R.id.weixin_iv).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job17_backReportsToTheFavouritesList() throws Exception {
		// The "position" extra of 4 is passed back as the result code when the back icon is
		// tapped.
		ActivityController<ShopDetail> controller = Robolectric.buildActivity(ShopDetail.class,
				new Intent().putExtra("id", 3).putExtra("position", 4)).setup().visible();
		controller.get().findViewById(R.id.back_iv18).performClick();

		assertTrue(controller.get().isFinishing());
		assertEquals(4, shadowOf(controller.get()).getResultCode());
	}

	// ---- rules ----

	/** Id 0 finds nothing; an unknown id shows the server's message. */
	@Test
	public void missingShopsSaySo() throws Exception {
		// Id 0 makes the screen finish during setup and show the "not found" toast.
		ShopDetail none = Robolectric.buildActivity(ShopDetail.class, new Intent().putExtra("id", 0)).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("找不到相关门店信息", ShadowToast.getTextOfLatestToast());

		// Does not wait for details, since none arrive for an unknown id; only the server's
		// message toast is awaited.
		open(999, false);
		assertTrue(AppRun.waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A server error leaves a "tap to reload" page; tapping it loads the shop once the server answers. */
	@Test
	public void serverErrorOffersReload() throws Exception {
		// The endpoints map is private to FakeBackend and is reached by reflection; replacing an
		// entry changes what the shared backend answers.
		Map<String, FakeBackend.Endpoint> endpoints = endpoints();
		FakeBackend.Endpoint shopEndpoint = endpoints.get("/shop/get_shop");
		ShopDetail detail;
		try {
			// Every get_shop request now throws, which the screen reports as a network failure.
			endpoints.put("/shop/get_shop", r -> {
				throw new IllegalStateException("down");
			});
			detail = open(2, false);
			assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(detail.getWindow().getDecorView()).contains("点击屏幕重新加载")));
			assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			// The original endpoint is restored in finally, even if an assertion fails, so later
			// tests get the normal shop again.
			endpoints.put("/shop/get_shop", shopEndpoint);
		}
		// The reload tap sends a new request, which now reaches the restored endpoint.
		tapText(detail.getWindow().getDecorView(), "点击屏幕重新加载");
		assertTrue(AppRun.waitFor(() -> "海底捞火锅(武林店)".equals(((TextView) detail.findViewById(R.id.shopdetail_title)).getText().toString())));
		assertFalse(AppRun.visibleTexts(detail.getWindow().getDecorView()).contains("点击屏幕重新加载"));
	}

	/** Weibo without a valid token signs in first; without the Weibo app the share is composed in the app. */
	@Test
	public void weiboWithoutTheAppComposesInTheApp() throws Exception {
		ShopDetail detail = open(2);
		detail.findViewById(R.id.shopdetail_zhuanfa).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weibo_iv).performClick();

		// The compose dialog appears only after the sign-in step, so the test polls until the
		// latest dialog holds the content view.
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.weibo_content) != null));
		Dialog compose = ShadowDialog.getLatestDialog();
		assertTrue(compose.isShowing());
		// The text joins name, address, both phone numbers separated by "|", and the shop's detail
		// link.
		assertEquals("海底捞火锅(武林店)（杭州市下城区延安路530号），联系电话：0571-85002222|0571-85002223，详情：http://m.localdeals.example/shop/2",
				((TextView) compose.findViewById(R.id.weibo_content)).getText().toString());
		compose.findViewById(R.id.weibo_cancel).performClick();
		assertFalse(compose.isShowing());
	}

	/** A shop with fewer than 5 deals, 4 reviews, no store and no photos hides those parts and links. */
	@Test
	public void smallShopHidesWhatItLacks() throws Exception {
		// Shop 3 has one deal; the test waits for it, then awaits everything else before checking
		// which parts are hidden.
		ShopDetail detail = open(3);
		assertTrue(AppRun.waitFor(() -> titles(detail, R.id.shopdetail_bendianlinear).size() == 1));
		PendingAnswers.awaitAll();
		assertFalse(detail.findViewById(R.id.showAllDiscount).isShown());
		assertFalse(detail.findViewById(R.id.shopdetail_jifentxt).isShown());
		assertFalse(detail.findViewById(R.id.showAllComment).isShown());
		assertFalse(detail.findViewById(R.id.shopdetail_dazhong).isShown());

		detail.findViewById(R.id.shopdetail_thumb).performClick();
		// With no photos, the click starts no activity and only shows a toast.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("相册没有图片", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Favouring needs a login; a shop favoured earlier shows so on opening, can be unfavoured with
	 * the id read then, and reports RESULT_OK on back while favoured.
	 */
	@Test
	public void favouriteNeedsLoginAndIsReadOnResume() throws Exception {
		// Before login the star click opens Login.
		ShopDetail guest = open(2);
		guest.findViewById(R.id.shopdetail_shoucang).performClick();
		assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		login();
		// A fresh screen after login reads the favourite state when it opens; shop 2 is expected
		// to be already favoured by member 1 in the backend, so the star shows shoucang2_icon.
		ShopDetail member = open(2);
		ImageView star = (ImageView) member.findViewById(R.id.shopdetail_shoucang);
		assertTrue(AppRun.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.shoucang2_icon));
		star.performClick();
		assertTrue(AppRun.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(favourite(2));
		// Unfavouring switches the star back to shoucang_icon.
		assertEquals(R.drawable.shoucang_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertTrue(AppRun.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(favourite(2));
		member.onBackPressed();
		// Back while the shop is favoured reports RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());
	}

	// ---- helpers ----

	private static ShopDetail open(int id) throws Exception {
		return open(id, true);
	}

	/** Opens the shop's page and waits for its details (or only starts it). */
	private static ShopDetail open(int id, boolean waitForDetails) throws Exception {
		// visible() attaches the window, so that isShown() on the loading and section views means
		// something in the checks.
		ShopDetail detail = Robolectric.buildActivity(ShopDetail.class, new Intent().putExtra("id", id)).setup().visible().get();
		if (waitForDetails) {
			// The details count as loaded once the loading view is hidden and the title has text.
			assertTrue(AppRun.waitFor(() -> !detail.findViewById(R.id.shopdetail_loading).isShown()
					&& detail.findViewById(R.id.shopdetail_title) != null
					&& ((TextView) detail.findViewById(R.id.shopdetail_title)).getText().length() > 0));
		}
		return detail;
	}

	/** Logs member 1 in at the backend (password 123456) and keeps the token as the app does. */
	private static void login() throws Exception {
		// Posts a form login straight to the backend, bypassing the Login screen.
		HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/member_account/login").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			out.write("username=13800138000&password=e14fcd72fc01736928c70c08a0328de5".getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply's data.token is stored through the application singleton, where the screen's
		// requests then find it.
		KuLifeApplication.getInstance().setCityName(new JSONObject(body).getJSONObject("data").getString("token"));
	}

	/** Member 1's favourite of the shop at the backend, or null. */
	private static JSONObject favourite(int shopId) {
		// Scans the backend's favorites for member 1, type 4 and the given target id, and returns
		// the first match.
		JSONArray favourites = backend.data().optJSONArray("favorites");
		for (int i = 0; i < favourites.length(); i++) {
			JSONObject f = favourites.optJSONObject(i);
			if (f != null && f.optInt("member_id") == 1 && f.optInt("type") == 4 && f.optInt("target_id") == shopId) {
				return f;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, FakeBackend.Endpoint> endpoints() throws Exception {
		// The field is private, so setAccessible is needed; the returned map is the backend's live
		// map, not a copy of it.
		Field field = FakeBackend.class.getDeclaredField("endpoints");
		field.setAccessible(true);
		return (Map<String, FakeBackend.Endpoint>) field.get(backend);
	}

	private static List<String> titles(Activity screen, int listId) {
		// Rows are read through their youhui_title view, which the deal, nearby and points goods
		// sections all use.
		return rows(screen, listId, R.id.youhui_title);
	}

	/** The texts of the given view in each row of the section. */
	private static List<String> rows(Activity screen, int listId, int textId) {
		ViewGroup section = (ViewGroup) screen.findViewById(listId);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < section.getChildCount(); i++) {
			// Rows without the text view (such as dividers or headers) are skipped, so only real
			// entries are counted.
			TextView text = (TextView) section.getChildAt(i).findViewById(textId);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Taps the row (or view) of the tree that shows the text. */
	private static void tapText(View root, String text) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText appends on each poll, so the list may gather duplicates; only the
		// first match is used.
		AppRun.waitFor(() -> {
			root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
		// If the text never appears, the assertion fails with that text as its message.
		assertFalse(text, found.isEmpty());
		View view = found.get(0);
		// Climbs from the matched text view to the nearest ancestor that has a click listener, so
		// tapping a label clicks its whole row; it stops at the top of the view tree.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
