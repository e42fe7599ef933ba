/*
 * Robolectric tests for the walking guide to one shop and for the nearby discovery screen. Before
 * each test the user's position and parent city are written to the "user" preferences. Tests that
 * need another position or a location error set "amap.*" system properties, which are cleared
 * after every test. The discovery screen is configured through the application singleton before it
 * starts, as the home tiles do. Its place tags are read from the renderer's item list and tapped
 * directly.
 */
package com.ku0571.hdhx.arview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopArActivity;
import com.norlevia.ui.shop.ShopDetail;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The AR screens: the walking guide to one shop (ShopArActivity) and the nearby discovery screen
 * (ARActivity). The camera and the GL layer don't draw under test; the location stand-in puts the
 * user at 杭州 (30.274085, 120.155070), about 1 km west of 海底捞火锅(武林店).
 */
@RunWith(RobolectricTestRunner.class)
public class ArScreensTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Starts the backend once for the class; the handle is not needed here.
		AppBackend.start();
	}

	@Before
	public void locatedInHangzhou() {
		// Drops replies queued by an earlier test before the position is set.
		PendingAnswers.forgetUndelivered();
		KuLifeApplication app = KuLifeApplication.getInstance();
		// The position is stored as strings under these keys in the "user" preferences.
		PreferenceUtils.putPreference(app, "user", "longitute", "120.155070");
		PreferenceUtils.putPreference(app, "user", "latitude", "30.274085");
		PreferenceUtils.putPreference(app, "user", "parentcityid", "1");
	}

	@After
	public void backAtTheStart() {
		// Clearing these keeps a position or error set by one test from reaching the next.
		System.clearProperty("amap.lat");
		System.clearProperty("amap.lng");
		System.clearProperty("amap.error");
	}

	// ---- job 18: walking guide ----

	@Test
	public void job18_walkGuideShowsTheNextStep() throws Exception {
		// The shop lies about 1 km east of the position set in locatedInHangzhou.
		ShopArActivity guide = startGuide("海底捞火锅(武林店)", "120.1655", "30.2772");

		assertEquals("海底捞火锅(武林店)", ((TextView) guide.findViewById(R.id.ar_title)).getText().toString());
		assertTrue(AppRun.waitFor(() -> instruction(guide) != null));
		// The pattern allows 1050 to 1069 m, so small differences in the computed route still
		// pass.
		assertTrue(instruction(guide), instruction(guide).matches("向东步行10[56]\\d米到达目的地"));

		// The map button passes the same Shop2 on as the serializable extra "shop".
		guide.findViewById(R.id.ar_map).performClick();
		Intent map = shadowOf(guide).getNextStartedActivity();
		assertEquals(RouteMap.class.getName(), map.getComponent().getClassName());
		assertEquals("海底捞火锅(武林店)", ((Shop2) map.getSerializableExtra("shop")).getShopName());

		guide.findViewById(R.id.back_iv).performClick();
		assertTrue(guide.isFinishing());
	}

	/** Standing at the shop ends the guide with the "less than 30 m" notice. */
	@Test
	public void arrivingEndsTheGuide() throws Exception {
		// The user is placed at the shop's own coordinates, well under the 30 m limit.
		System.setProperty("amap.lat", "30.2772");
		System.setProperty("amap.lng", "120.1655");
		ShopArActivity guide = startGuide("海底捞火锅(武林店)", "120.1655", "30.2772");

		assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "商家距离您不足30米，自己找找吧".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		// Confirming the notice closes the guide.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.waitFor(guide::isFinishing));
	}

	/** Without a location fix the guide says so and closes. */
	@Test
	public void noLocationClosesTheGuide() throws Exception {
		// Sets a location error code so that no position fix is produced.
		System.setProperty("amap.error", "12");
		ShopArActivity guide = startGuide("海底捞火锅(武林店)", "120.1655", "30.2772");

		assertTrue(AppRun.waitFor(guide::isFinishing));
		assertEquals("无法获取定位信息，请重试", ShadowToast.getTextOfLatestToast());
	}

	// ---- job 19: nearby discovery ----

	@Test
	public void job19_nearbyShopsOfACategory() throws Exception {
		// AR type 1 with key "meishi" and parent category 1.
		ARActivity ar = startNearby(1, "meishi", "美食", 1);

		assertEquals("美食", title(ar));
		// The backend's category holds seven shops, so seven tags are expected.
		assertTrue(AppRun.waitFor(() -> markers(ar).size() == 7));
		assertTrue(markers(ar).containsAll(Arrays.asList("海底捞火锅(武林店)", "外婆家(湖滨店)", "绿茶餐厅(黄龙店)")));

		ArMarkerView haidilao = marker(ar, "海底捞火锅(武林店)");
		haidilao.performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		List<String> texts = AppRun.visibleTexts(info.getWindow().getDecorView());
		// The phone line shows the raw string, with both numbers and the bar.
		assertTrue(texts.toString(), texts.contains("电话：0571-85002222|0571-85002223\n\n地址：杭州市下城区延安路530号"));
		info.findViewById(R.id.detail).performClick();
		Intent detail = shadowOf(ar).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), detail.getComponent().getClassName());
		// The info dialog's detail button opens ShopDetail for shop 2 and closes the dialog.
		assertEquals(2, detail.getIntExtra("id", 0));
		assertFalse(info.isShowing());
	}

	/** The arc menu narrows to a sub-category; "其他" shows the parent category without the listed ones. */
	@Test
	public void arcMenuPicksASubCategory() throws Exception {
		ARActivity ar = startNearby(1, "meishi", "美食", 1);
		assertTrue(AppRun.waitFor(() -> markers(ar).size() == 7));
		// The arc menu has one toggle child and six category items.
		assertEquals(1 + 6, ar.arcMenu.getChildCount());

		// Child 0 opens the menu, and then child 1 picks the first sub-category, which retitles
		// the screen.
		ar.arcMenu.getChildAt(0).performClick();
		ar.arcMenu.getChildAt(1).performClick();
		assertEquals("火锅", title(ar));
		assertTrue(AppRun.waitFor(() -> markers(ar).equals(Arrays.asList("海底捞火锅(武林店)"))));

		ar.arcMenu.getChildAt(0).performClick();
		// Child 6 is "其他". No shop is left for it, so the screen toasts that nothing was found.
		ar.arcMenu.getChildAt(6).performClick();
		assertEquals("其他", title(ar));
		assertTrue(AppRun.waitFor(() -> markers(ar).isEmpty()));
		assertEquals("找不到相关门店信息", ShadowToast.getTextOfLatestToast());
	}

	/** The hotel tile (key "hotel") opens the AR screen with the hotel arc menu. */
	@Test
	public void hotelsHaveTheirArcMenu() throws Exception {
		// The hotel key with parent category 25 makes the hotel arc menu show.
		ARActivity ar = startNearby(1, "hotel", "酒店", 25);

		assertEquals(View.VISIBLE, ar.arcMenu.getVisibility());
		assertEquals(1 + 6, ar.arcMenu.getChildCount());
		assertTrue(AppRun.waitFor(() -> markers(ar).containsAll(Arrays.asList("如家快捷酒店(武林广场店)", "国大雷迪森广场酒店"))));
	}

	/** WC/ATM mode: no search button; a tap on a place over 30 m away starts the walking guide to it. */
	@Test
	public void toiletsLeadStraightToTheGuide() throws Exception {
		// Set before the screen starts so that it builds in the WC mode.
		KuLifeApplication.getInstance().setCategoryLabel("wc");
		ARActivity ar = startNearby(2, null, "公厕", 74);

		assertFalse(ar.findViewById(R.id.searchIv).isShown());
		assertTrue(AppRun.waitFor(() -> markers(ar).size() == 3));
		marker(ar, "体育场路公厕").performClick();
		Intent guide = shadowOf(ar).getNextStartedActivity();
		assertEquals(ShopArActivity.class.getName(), guide.getComponent().getClassName());
		Shop2 target = (Shop2) guide.getSerializableExtra("shop");
		assertEquals("体育场路公厕", target.getShopName());
		// The coordinates are compared as parsed doubles within 1e-4.
		assertEquals(120.16, Double.parseDouble(target.getLongitude()), 1e-4);
		assertEquals(30.2785, Double.parseDouble(target.getLatitude()), 1e-4);
	}

	/** Search opens the deals list; back clears the chosen category. */
	@Test
	public void searchAndBack() throws Exception {
		ARActivity ar = startNearby(1, "meishi", "美食", 1);
		ar.findViewById(R.id.searchIv).performClick();
		assertEquals(DiscountActivity.class.getName(), shadowOf(ar).getNextStartedActivity().getComponent().getClassName());

		// A category name is set so the check below can show that back clears it.
		KuLifeApplication.getInstance().setCategoryName("火锅");
		ar.findViewById(R.id.back_iv).performClick();
		assertTrue(ar.isFinishing());
		assertEquals(null, KuLifeApplication.getInstance().getCategoryName());
	}

	// ---- helpers ----

	private static ShopArActivity startGuide(String name, String longitude, String latitude) {
		Shop2 shop = new Shop2();
		shop.setShopName(name);
		shop.setLongitude(longitude);
		shop.setLatitude(latitude);
		// visible() attaches the guide so that its texts are shown and can be read.
		return Robolectric.buildActivity(ShopArActivity.class, new Intent().putExtra("shop", shop)).setup().visible().get();
	}

	/** The guide's bottom line ("向…步行…米…"), once the route is known. */
	private static String instruction(ShopArActivity guide) {
		List<String> texts = AppRun.visibleTexts(guide.getWindow().getDecorView());
		for (String text : texts) {
			// The instruction line starts with "向" or "沿"; before the route is known, no line
			// does.
			if (text.startsWith("向") || text.startsWith("沿")) {
				return text;
			}
		}
		return null;
	}

	/** Opens the AR screen as the home tiles do: AR type, arc-menu key, category name. */
	private static ARActivity startNearby(int arType, String key, String parentName, int parentId) {
		KuLifeApplication app = KuLifeApplication.getInstance();
		app.setParentCategoryId(parentId);
		app.setArType(arType);
		app.setCategoryKey(key);
		app.setParentCategoryName(parentName);
		// With no category name, the screen starts under the parent category's title.
		app.setCategoryName(null);
		return Robolectric.buildActivity(ARActivity.class).setup().visible().get();
	}

	private static String title(ARActivity ar) {
		return ((TextView) ar.findViewById(R.id.ar_title)).getText().toString();
	}

	/** The names on the screen's place tags. */
	private static List<String> markers(ARActivity ar) {
		List<String> names = new ArrayList<>();
		// The renderer has no item list until the first load, so null reads as no tags.
		for (Object marker : ar.arRenderer.getItems() == null ? new ArrayList<>() : ar.arRenderer.getItems()) {
			names.add(((ArMarkerView) marker).getName());
		}
		return names;
	}

	private static ArMarkerView marker(ARActivity ar, String name) {
		for (Object marker : ar.arRenderer.getItems()) {
			if (name.equals(((ArMarkerView) marker).getName())) {
				return (ArMarkerView) marker;
			}
		}
		// Fails with the missing name when no tag matches.
		throw new AssertionError(name);
	}
}
