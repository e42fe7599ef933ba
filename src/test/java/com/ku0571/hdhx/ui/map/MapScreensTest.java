/*
 * Drives the three map screens under Robolectric and checks what they draw by reading the AMap
 * object's private fields through reflection: markers, polylines, camera target and zoom, and the
 * info-window listener. Before each test the device's location and city are written to the "user"
 * preferences. The route tests reach the route screen through a service detail screen's address
 * row, so each route starts from that stored fix. Asynchronous work is awaited with
 * AppRun.waitFor. After each test every pending answer is awaited and the forced map error is
 * cleared.
 */
package com.ku0571.hdhx.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.home.BaomuDetail;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopDetail;
import java.lang.reflect.Field;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screens: route to a place, a shop's location, and the nearby shops map. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	/**
	 * Started once for the class, before any activity is built.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		AppBackend.start();
	}

	/** Where the home tab leaves the device: Hangzhou, 下城区, near 武林广场. */
	@Before
	public void locatedAtHome() {
		// Clears what earlier tests left in PendingAnswers before the location preferences are
		// written.
		PendingAnswers.forgetUndelivered();
		// The stored latitude 30.274085 is the value the route test expects as the first point of
		// the drawn path; the longitude key is written as longitute.
		for (String[] pref : new String[][] { { "longitute", "120.15507" }, { "latitude", "30.274085" },
				{ "parentcityid", "1" }, { "cityid", "102" } }) {
			PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "user", pref[0], pref[1]);
		}
	}

	@After
	public void goodFixAndAnswersIn() throws Exception {
		// Cleared after every test, pass or fail, because a system property outlives the test and
		// routeMapSaysWhenTheDeviceCannotBeLocated sets it.
		System.clearProperty("amap.error");
		PendingAnswers.awaitAll();
	}

	/**
	 * Reads a private AMap field by name and casts it unchecked to the type the caller asks for. A
	 * wrong type surfaces only as a ClassCastException where the value is used, and an unknown
	 * name throws NoSuchFieldException.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T mapState(AMap map, String name) throws Exception {
		Field field = AMap.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(map);
	}

	/**
	 * Titles come back in the order the map holds its markers, which is why tests can compare them
	 * with ordered lists such as start then end.
	 */
	private static List<String> titles(AMap map) throws Exception {
		List<String> titles = new ArrayList<>();
		for (Marker marker : MapScreensTest.<List<Marker>>mapState(map, "markers")) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	/**
	 * Rethrows the reflection's checked exceptions as IllegalStateException, so the count can be
	 * read inside the lambdas given to AppRun.waitFor.
	 */
	private static int markerCount(AMap map) {
		try {
			return titles(map).size();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Clicks a row the way the list itself would. The row view is built fresh from the adapter,
	 * and the position doubles as the row id, so a listener that reads the id sees the position.
	 */
	private static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Opens the service detail for id 201 and waits until its address has loaded, since the row is
	 * only tapped after that. The intent started by the tap is returned for building the route
	 * screen; getNextStartedActivity takes it off the queue, so it can be read only once.
	 */
	private static Intent routeFromServiceDetail() throws Exception {
		BaomuDetail detail = Robolectric.buildActivity(BaomuDetail.class, new Intent().putExtra("id", 201)).setup().get();
		TextView address = (TextView) detail.findViewById(R.id.baomudetail_address);
		assertTrue(AppRun.waitFor(() -> address.getText().length() > 0));
		detail.findViewById(R.id.address_layout).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	// ---- job 11: route to a place ----

	@Test
	public void routeMapLocatesThenDrawsAWalkingRouteAndRedrawsForAnotherMode() throws Exception {
		RouteMap route = Robolectric.buildActivity(RouteMap.class, routeFromServiceDetail()).setup().get();
		AMap map = ((MapView) route.findViewById(R.id.routemap_mapview)).getMap();
		assertEquals("住家保姆 做饭带孩子", ((TextView) route.findViewById(R.id.ar_title)).getText().toString());
		assertEquals(View.GONE, route.findViewById(R.id.ar_map).getVisibility());
		// The start and end markers appear only after locating and route search finish, so the map
		// is polled rather than read right after setup.
		assertTrue(AppRun.waitFor(() -> markerCount(map) == 2));
		assertEquals(Arrays.asList("起点", "终点"), titles(map));
		List<Polyline> lines = mapState(map, "polylines");
		assertEquals(1, lines.size());
		List<LatLng> path = lines.get(0).getPoints();
		// The path begins at the latitude stored in the preferences and ends at the destination's
		// longitude.
		assertEquals(30.274085, path.get(0).latitude, 1e-6);
		assertEquals(120.163, path.get(path.size() - 1).longitude, 1e-6);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Switching to driving shows the loading dialog again and swaps the on and off backgrounds
		// of the mode buttons before the new route arrives.
		route.findViewById(R.id.routemap_driving).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.mode_driving_on, shadowOf(route.findViewById(R.id.routemap_driving).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mode_walk_off, shadowOf(route.findViewById(R.id.routemap_walk).getBackground()).getCreatedFromResId());
		assertTrue(AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// Still two markers and one line after the redraw: the old route is replaced, not added
		// to.
		assertEquals(2, markerCount(map));
		assertEquals(1, MapScreensTest.<List<Polyline>>mapState(map, "polylines").size());

		route.findViewById(R.id.back_iv16).performClick();
		assertTrue(route.isFinishing());
	}

	@Test
	public void routeMapSaysWhenTheDeviceCannotBeLocated() throws Exception {
		Intent intent = routeFromServiceDetail();
		// Set only after the detail screen has produced the intent, so only the route screen runs
		// with the forced error.
		System.setProperty("amap.error", "12");
		RouteMap route = Robolectric.buildActivity(RouteMap.class, intent).setup().get();
		assertTrue(AppRun.waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed fix leaves the map without markers and closes the loading dialog.
		assertEquals(0, markerCount(((MapView) route.findViewById(R.id.routemap_mapview)).getMap()));
	}

	// ---- job 12: a shop's location ----

	@Test
	public void shopMapCentresOnTheShopAndOffersRouteLocalMapAndCorrection() throws Exception {
		// The shop travels as a serialized extra with its coordinates as strings; the camera
		// target checked below has to match them exactly.
		Shop2 shop = new Shop2();
		shop.setShopId(6);
		shop.setShopName("钱柜KTV(武林店)");
		shop.setAddress("杭州市下城区武林路1号");
		shop.setLatitude("30.2735");
		shop.setLongitude("120.1668");
		ShopMap screen = Robolectric.buildActivity(ShopMap.class, new Intent().putExtra("shop", shop)).setup().get();
		assertEquals("钱柜KTV(武林店)", ((TextView) screen.findViewById(R.id.shopmap_name)).getText().toString());
		assertEquals("杭州市下城区武林路1号", ((TextView) screen.findViewById(R.id.shopmap_address)).getText().toString());
		AMap map = ((MapView) screen.findViewById(R.id.shopmap_mapview)).getMap();
		assertEquals(Arrays.asList("钱柜KTV(武林店)"), titles(map));
		assertTrue(AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		LatLng camera = mapState(map, "target");
		assertEquals(30.2735, camera.latitude, 1e-9);
		assertEquals(120.1668, camera.longitude, 1e-9);
		// Zoom is read from the map field as a Float and compared with no tolerance.
		assertEquals(15f, (float) mapState(map, "zoom"), 0f);

		// The route button hands the same shop object on to RouteMap.
		screen.findViewById(R.id.shopmap_lookpath).performClick();
		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(RouteMap.class.getName(), route.getComponent().getClassName());
		assertEquals("钱柜KTV(武林店)", ((Shop2) route.getSerializableExtra("shop")).getShopName());

		screen.findViewById(R.id.shopmap_localmap).performClick();
		// The test device has no map app installed, so tapping the local-map button only produces
		// this toast.
		assertEquals("您还未安装地图类应用", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.shopmap_posterror).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		ListView list = (ListView) reasons.findViewById(R.id.dialog_lv);
		// Five correction reasons are offered; tapping one closes the dialog.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("商户已关", list.getAdapter().getItem(0));
		tapRow(list, 1);
		assertFalse(reasons.isShowing());
	}

	// ---- job 13: nearby shops map ----

	@Test
	public void aroundMapMarksNearbyShopsAndAnInfoWindowOpensTheShop() throws Exception {
		AroundMap around = Robolectric.buildActivity(AroundMap.class).setup().visible().get();
		// Twelve nearby shops come back for the stored location, one marker each.
		assertTrue(AppRun.waitFor(() -> markerCount(around.map) == 12));
		List<Marker> markers = mapState(around.map, "markers");
		Marker kfc = markers.get(titles(around.map).indexOf("肯德基(体育场路店)"));
		assertEquals("杭州市下城区体育场路218号", kfc.getSnippet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The info-window listener is taken from the map and called directly with the marker. The
		// shop id 5 must arrive at ShopDetail as the int extra "id".
		AMap.OnInfoWindowClickListener tap = mapState(around.map, "infoWindowClickListener");
		tap.onInfoWindowClick(kfc);
		Intent shop = shadowOf(around).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals(5, shop.getIntExtra("id", 0));
	}

	@Test
	public void aroundMapCategoryDialogNarrowsTheMarkersAndSaysWhenNoneIsNear() throws Exception {
		AroundMap around = Robolectric.buildActivity(AroundMap.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> markerCount(around.map) == 12));
		around.findViewById(R.id.around_category).performClick();
		// The category dialog is waited on because the field is only set once the categories have
		// loaded and the dialog is shown.
		assertTrue(AppRun.waitFor(() -> around.categoryDialog != null && around.categoryDialog.isShowing()));
		ListView left = (ListView) around.categoryDialog.findViewById(R.id.left_lv);
		ListView right = (ListView) around.categoryDialog.findViewById(R.id.right_lv);
		assertEquals("全部分类", around.leftCategories.get(0).getName());
		// The count on the first left entry equals the twelve markers shown unfiltered.
		assertEquals(12, around.leftCategories.get(0).getCount());

		// Left row 1 fills the right list with its subcategories, led by an all entry.
		tapRow(left, 1);
		assertEquals("美食", around.leftCategories.get(1).getName());
		assertEquals(Arrays.asList("全部", "火锅", "杭帮菜", "西餐", "小吃快餐"), names(right));
		// Right row 2 picks a single subcategory: the dialog closes and the map reloads with only
		// its two shops.
		tapRow(right, 2);
		assertFalse(around.categoryDialog.isShowing());
		assertTrue(AppRun.waitFor(() -> markerCount(around.map) == 2));
		assertEquals(Arrays.asList("知味观(武林店)", "新白鹿餐厅(朝晖店)"), titles(around.map));

		// The same dialog is shown again, so the lists captured above still work. The left choice
		// is kept, so right row 0 now means all five food shops.
		around.findViewById(R.id.around_category).performClick();
		tapRow(right, 0);
		assertTrue(AppRun.waitFor(() -> markerCount(around.map) == 5));

		around.findViewById(R.id.around_category).performClick();
		// On the second-to-last left entry, right row 1 has no shops nearby. The toast appears,
		// and the markers from the previous search are removed rather than kept.
		tapRow(left, around.leftCategories.size() - 2);
		assertEquals("生活服务", around.leftCategories.get(around.leftCategories.size() - 2).getName());
		tapRow(right, 1);
		assertTrue(AppRun.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, markerCount(around.map));

		around.findViewById(R.id.around_category).performClick();
		// Tapping the all-categories row alone, with no right pick, restores the twelve markers.
		tapRow(left, 0);
		assertTrue(AppRun.waitFor(() -> markerCount(around.map) == 12));
	}

	/**
	 * Reads each row's kind_tv text by building the row from the adapter, so the rows need not be
	 * on screen.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.kind_tv)).getText().toString());
		}
		return names;
	}
}
