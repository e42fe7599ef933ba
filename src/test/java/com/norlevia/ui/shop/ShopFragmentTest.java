/*
 * Drives MainActivity's shop tab under Robolectric against an AppBackend started once for the
 * whole class, covering the list's contents, the category, area and order panels, paging,
 * pull-to-refresh, search, the map and a city switch. Each test starts from openShopTab, which
 * needs the home tab to have stored city id 102 before the shop button is clicked, and then waits
 * for the list view and both filter counts. The helpers read shop names from the fragment's
 * shopList rather than from rows. tapRow and count find rows by their visible text among the
 * laid-out children, so only rows on screen can be tapped or read.
 */
package com.norlevia.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.home.SwitchCity;
import com.ku0571.hdhx.ui.map.AroundMap;
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Shop tab (MainActivity slot 2): the shop list of the user's district (下城区: 12 seed shops,
 * 8 in 武林 and 4 in 朝晖), its category/area/order panels, paging, search, map and city change.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	private MainActivity main;
	private ShopFragment shop;

	@BeforeClass
	public static void backend() throws Exception {
		// Runs once for the class, so every test shares the same backend and its seed data.
		AppBackend.start();
	}

	@Before
	public void openShopTab() throws Exception {
		PendingAnswers.forgetUndelivered();
		KuLifeApplication app = KuLifeApplication.getInstance();
		PreferenceUtils.putBooleanPreference(app, "user", "opend", true);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// the home tab locates the user first and stores the district the list asks for (下城区, 102)
		assertTrue(AppRun.waitFor(() -> "102".equals(PreferenceUtils.getPreference(app, "user", "cityid"))));
		main.findViewById(R.id.shopBtn).performClick();
		// Index 2 of getFragments is taken as the shop tab; the cast fails if that slot holds
		// another fragment type.
		shop = (ShopFragment) main.getFragments()[2];
		// getView is checked first because it is null until the fragment builds its view, and
		// view() would then throw on it.
		assertTrue(AppRun.waitFor(() -> shop.getView() != null && view(R.id.pulltorefreshLv2).isShown()));
		// the category and area counts arrive beside the first page
		assertTrue(AppRun.waitFor(() -> shop.categoryState == 1 && shop.areaState == 1));
	}

	// ---- jobs ----

	@Test
	public void job1_browseShopsAndOpenOne() throws Exception {
		// The first page holds 10 of the district's 12 shops; the other two come only through the
		// footer, as the paging tests show.
		assertEquals(10, shops().size());
		assertEquals("海底捞火锅(武林店)", shops().get(0));
		assertTrue(texts().contains("海底捞火锅(武林店)"));

		tapRow(list(), "海底捞火锅(武林店)");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), detail.getComponent().getClassName());
		// The default of -1 makes a missing extra fail rather than match.
		assertEquals(2, detail.getIntExtra("id", -1));
	}

	@Test
	public void job2_filterByCategory() throws Exception {
		view(R.id.allCateTv2).performClick();
		// The left list holds top categories and the right list holds the subcategories of the one
		// tapped; only the right-hand tap applies the filter.
		tapRow((ListView) view(R.id.left_lv), "美食");
		tapRow((ListView) view(R.id.right_lv), "杭帮菜");

		assertEquals("杭帮菜", label(R.id.allCateTv2));
		// The label is checked at once but the rows only after a wait, because the list reloads
		// from the backend after the panel closes.
		assertFalse(view(R.id.popLayout).isShown());
		assertTrue(AppRun.waitFor(() -> shops().equals(Arrays.asList("知味观(武林店)", "新白鹿餐厅(朝晖店)"))));
	}

	@Test
	public void job3_filterByArea() throws Exception {
		view(R.id.allLocalTv2).performClick();
		// An area takes a single tap, unlike a category, which needs a second tap in the
		// right-hand list.
		tapRow((ListView) view(R.id.left_lv), "朝晖");

		assertEquals("朝晖", label(R.id.allLocalTv2));
		assertTrue(AppRun.waitFor(() -> shops().size() == 4));
		assertTrue(shops().containsAll(Arrays.asList("新白鹿餐厅(朝晖店)", "宝岛足道(朝晖店)", "丝域养发(朝晖店)", "联华超市(朝晖店)")));
	}

	@Test
	public void job4_sortNearestFirst() throws Exception {
		view(R.id.sortTv2).performClick();
		tapRow((ListView) view(R.id.order_lv), "离我最近");

		assertEquals("离我最近", label(R.id.sortTv2));
		assertTrue(AppRun.waitFor(() -> "肯德基(体育场路店)".equals(shops().get(0))));
		assertEquals("如家快捷酒店(武林广场店)", shops().get(1));
	}

	@Test
	public void job5_searchOpensShopSearch() {
		view(R.id.searchIv3).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Search.class.getName(), search.getComponent().getClassName());
		assertEquals(2, search.getIntExtra("type", 0));
	}

	@Test
	public void job6_nearbyMapOpensOnceTheListHasShops() {
		// This passes only because setup has already loaded a non-empty list; the empty-state test
		// shows the other case.
		view(R.id.locationIv2).performClick();
		assertEquals(AroundMap.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void job7_cityChangeResetsFiltersAndReloads() throws Exception {
		view(R.id.allLocalTv2).performClick();
		tapRow((ListView) view(R.id.left_lv), "朝晖");
		assertTrue(AppRun.waitFor(() -> shops().size() == 4));

		// SwitchCity is built as a separate activity, not opened from the shop tab; the shop list
		// then follows the city chosen there.
		ActivityController<SwitchCity> pick = Robolectric.buildActivity(SwitchCity.class).setup().visible();
		SwitchCity city = pick.get();
		EditText search = (EditText) city.findViewById(R.id.switch_et);
		// typing filters the city index, which arrives from the backend: type again until it has
		assertTrue(AppRun.waitFor(() -> {
			// The text is set again on each poll, so each try filters against whatever part of the
			// index has arrived by then.
			search.setText("宁波");
			return ((ListView) city.findViewById(R.id.switch_lv)).getCount() > 0;
		}));
		tapRow((ListView) city.findViewById(R.id.switch_lv), "宁波");

		// The single Ningbo shop, together with the three labels below returning to their
		// defaults, shows that the 朝晖 area filter was dropped.
		assertTrue(AppRun.waitFor(() -> shops().equals(Arrays.asList("缸鸭狗(天一广场店)"))));
		assertEquals("全部区域", label(R.id.allLocalTv2));
		assertEquals("全部分类", label(R.id.allCateTv2));
		assertEquals("默认", label(R.id.sortTv2));
	}

	// ---- rules ----

	/** Load-more asks for the next page in the same order (distance keeps sort=asc) and stops at the last page. */
	@Test
	public void pagingKeepsTheOrderAndStopsAtTheLastPage() throws Exception {
		view(R.id.sortTv2).performClick();
		tapRow((ListView) view(R.id.order_lv), "离我最近");
		assertTrue(AppRun.waitFor(() -> "肯德基(体育场路店)".equals(shops().get(0))));

		// Page 2 adds the remaining two shops (10 + 2 = 12), still in nearest-first order, with 朝晖
		// shops last.
		footer().performClick();
		assertTrue(AppRun.waitFor(() -> shops().size() == 12));
		assertEquals(Arrays.asList("宝岛足道(朝晖店)", "联华超市(朝晖店)"), shops().subList(10, 12));
		assertEquals("没有更多数据了", footerHint());

		// There is no condition to wait for after the last page, so settle gives any stray request
		// time to land before the count is checked.
		footer().performClick();
		AppRun.settle(300);
		assertEquals(12, shops().size());
	}

	/** Pulling the list down reloads page 1 and opens paging again. */
	@Test
	public void pullDownReloadsTheFirstPage() throws Exception {
		footer().performClick();
		assertTrue(AppRun.waitFor(() -> shops().size() == 12));

		ListView list = list();
		// setSelection(0) brings the first row to the top before the drag begins.
		list.setSelection(0);
		AppRun.settle(100);
		long t = SystemClock.uptimeMillis();
		// One drag from y=100 down to 700 in 50-pixel steps (12 moves), with a pause after each
		// move; every event uses the same down time t.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			AppRun.settle(20);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));

		// Dropping back to 10 rows shows that page 1 replaced all 12, and the 查看更多 hint shows that
		// paging is open again.
		assertTrue(AppRun.waitFor(() -> shops().size() == 10));
		assertEquals("查看更多", footerHint());
	}

	/** A category choice recounts the areas for it; an area choice recounts the categories in it. */
	@Test
	public void eachFilterRecountsTheOther() throws Exception {
		view(R.id.allLocalTv2).performClick();
		assertEquals("12", count((ListView) view(R.id.left_lv), "全部区域"));
		assertEquals("4", count((ListView) view(R.id.left_lv), "朝晖"));
		tapRow((ListView) view(R.id.left_lv), "朝晖");
		// Waiting for categoryState as well as the 4 rows makes sure the category counts for 朝晖
		// are back before that panel is read.
		assertTrue(AppRun.waitFor(() -> shop.categoryState == 1 && shops().size() == 4));

		view(R.id.allCateTv2).performClick();
		assertEquals("4", count((ListView) view(R.id.left_lv), "全部分类"));
		assertEquals("1", count((ListView) view(R.id.left_lv), "美食"));
		tapRow((ListView) view(R.id.left_lv), "美食");
		// 全部 in the right-hand list picks the whole top category, so the label shows 美食 itself.
		tapRow((ListView) view(R.id.right_lv), "全部");
		assertEquals("美食", label(R.id.allCateTv2));
		assertTrue(AppRun.waitFor(() -> shops().equals(Arrays.asList("新白鹿餐厅(朝晖店)"))));

		assertTrue(AppRun.waitFor(() -> shop.areaState == 1));
		view(R.id.allLocalTv2).performClick();
		// With 美食 chosen, the area panel counts 美食 shops per area: 5 in all, 4 of them in 武林, even
		// though 朝晖 is still set.
		assertEquals("5", count((ListView) view(R.id.left_lv), "全部区域"));
		assertEquals("4", count((ListView) view(R.id.left_lv), "武林"));
	}

	/** A filter with no shops shows the empty state; the map then waits for a list. */
	@Test
	public void emptyResultShowsTheEmptyStateAndTheMapWaits() throws Exception {
		view(R.id.allCateTv2).performClick();
		tapRow((ListView) view(R.id.left_lv), "丽人");
		tapRow((ListView) view(R.id.right_lv), "美甲");

		// loading_tv2 showing while the list is hidden is how the empty state appears here.
		assertTrue(AppRun.waitFor(() -> view(R.id.loading_tv2).isShown()));
		assertFalse(list().isShown());
		assertTrue(shops().isEmpty());

		view(R.id.locationIv2).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("列表正在加载中，请稍等", ShadowToast.getTextOfLatestToast());
	}

	/** Tapping a tab or icon while offline only says so. */
	@Test
	public void offlineTapsOnlyToast() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info is how the test goes offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		view(R.id.allCateTv2).performClick();
		view(R.id.searchIv3).performClick();

		// Neither the panel opened nor the search started; only the toast appeared.
		assertFalse(view(R.id.popLayout).isShown());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	private View view(int id) {
		// Lookups search only inside the fragment's view, so ids that belong to other tabs are not
		// found.
		return shop.getView().findViewById(id);
	}

	private ListView list() {
		return (ListView) view(R.id.pulltorefreshLv2);
	}

	private String label(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private List<String> texts() {
		return AppRun.visibleTexts(shop.getView());
	}

	/** The names of the list's rows, in order. */
	private List<String> shops() {
		List<String> names = new ArrayList<>();
		// These names come from the fragment's backing list, not from rows, so they include shops
		// scrolled off screen.
		for (Shop2 s : shop.shopList) {
			names.add(s.getShopName());
		}
		return names;
	}

	/** The list's footer ("查看更多" / "没有更多数据了"), the row a user taps to load more. */
	private View footer() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
		// HeaderViewListAdapter returns the footer's own view for a footer position, so a click on
		// it reaches the footer the list shows.
		return adapter.getView(adapter.getCount() - 1, null, list());
	}

	/** What the footer says when the list is scrolled to its end. */
	private String footerHint() {
		TextView hint = (TextView) footer().findViewById(R.id.xlistview_footer_hint_textview);
		// An invisible hint reads as "", which then fails against either hint text.
		return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : "";
	}

	/** Taps the shown row holding the text, once it is laid out. */
	static void tapRow(ListView list, String text) throws Exception {
		// The text doubles as the assertion message, so a failure names the missing row.
		assertTrue(text, AppRun.waitFor(() -> row(list, text) >= 0));
		int i = row(list, text);
		// row gives a child index, and adding the first visible position turns it into an adapter
		// position; for example, child 2 with first visible 5 gives position 7.
		int position = list.getFirstVisiblePosition() + i;
		list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
	}

	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// The first match wins, so when two rows share a text the upper one is chosen.
			if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The count a panel row shows beside its name. */
	private static String count(ListView list, String name) throws Exception {
		assertTrue(name, AppRun.waitFor(() -> row(list, name) >= 0));
		List<String> texts = AppRun.visibleTexts(list.getChildAt(row(list, name)));
		// The count is the text right after the name, so for [朝晖, 4] it is "4"; a name that is
		// last in its row makes get throw.
		return texts.get(texts.indexOf(name) + 1);
	}
}
