/*
 * Drives DiscountActivity under Robolectric against a local backend, checking the rows of the shop
 * list, the two-level category and area popups, the sort popup, paging, pull to refresh and the
 * screens its rows open. Each test opens the screen through open, which waits until both filter
 * trees have loaded, and after a filter tap waitForList waits for page 1 of the new request.
 * Filter choices are read back from the KuLifeApplication singleton, which tests preset before
 * opening to start elsewhere. Rows are rendered with the adapter's getView and reduced to their
 * visible texts, so assertions compare plain strings.
 */
package com.ku0571.hdhx.ui.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Deal;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.norlevia.ui.shop.ShopDetail;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DiscountActivity: the shop/deal list of a category, its category, area and sort filters and its paging. */
@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		// The returned backend is not kept; these tests reach it only through the app.
		AppBackend.start();
	}

	/** A user standing at 海底捞火锅(武林店) in 下城区, Hangzhou, who tapped the home screen's 美食 tile. */
	@Before
	public void userAtWulin() {
		PendingAnswers.forgetUndelivered();
		Context app = RuntimeEnvironment.getApplication();
		PreferenceUtils.putPreference(app, "user", "longitute", "120.1655");
		PreferenceUtils.putPreference(app, "user", "latitude", "30.2772");
		PreferenceUtils.putPreference(app, "user", "parentcityid", "1");
		PreferenceUtils.putPreference(app, "user", "cityid", "102");
		// subcity gives the area tab its starting label, and the category fields stand for the
		// tile tapped on the home screen.
		PreferenceUtils.putPreference(app, "user", "subcity", "下城区");
		KuLifeApplication k = KuLifeApplication.getInstance();
		k.setScreenWidth(720);
		k.setScreenHeight(1280);
		k.setDensity(2);
		k.setParentCategoryName("美食");
		k.setCategoryKey("meishi");
		k.setParentCategoryId(1);
	}

	@After
	public void answersIn() throws Exception {
		PendingAnswers.awaitAll();
	}

	private static DiscountActivity open() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class));
	}

	private static DiscountActivity open(Intent intent) throws Exception {
		DiscountActivity a = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
		// cateLoadState and localLoadState leave 0 once the category and area trees have arrived;
		// containerView must also be null before the list counts as shown.
		assertTrue("list shown", AppRun.waitFor(() -> a.cateLoadState != 0 && a.localLoadState != 0 && a.containerView == null));
		return a;
	}

	/** The texts of each row of the shop list (the pull header and the footer left out). */
	private static List<String> rows(DiscountActivity a) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = a.shopListView.getAdapter();
		// Position 0 is the pull header and the last is the footer, so rows index i is adapter
		// position i + 1; a tap at position 4 below hits rows index 3.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			rows.add(String.join(" ", texts(adapter.getView(i, null, a.shopListView))));
		}
		return rows;
	}

	/** The texts of a list's rows. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	/** The texts of the view and its visible children, whether or not the view is on screen. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// An invisible view hides its whole subtree and empty texts are skipped, so the list holds
		// only readable text, in depth-first child order.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The popup row drawn as the chosen one: a grey row on the left, blue text on the right. */
	private static String marked(ListView list) {
		String found = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Left rows are marked by their background, which must be a ColorDrawable for the
			// cast; right rows by the text color of kind_tv. The result is null when no row is
			// marked, and the test fails when two are.
			boolean chosen = list == ((DiscountActivity) list.getContext()).left_lv
					? ((ColorDrawable) row.getBackground()).getColor() == list.getResources().getColor(R.color.title_gray)
					: ((TextView) row.findViewById(R.id.kind_tv)).getCurrentTextColor() == list.getResources().getColor(R.color.blue);
			if (chosen) {
				assertNull("one row chosen", found);
				found = String.join(" ", texts(row));
			}
		}
		return found;
	}

	/** Taps the row of a popup list as a user would. */
	private static void tapRow(ListView list, String name) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// Only the first word is compared, so "美食" matches the row "美食 5" whatever its count.
			if (rows.get(i).split(" ")[0].equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in " + rows);
	}

	/** Waits until the shop list shows page 1 of the request a tap started, and the trees it reloads arrived. */
	private static void waitForList(DiscountActivity a) throws Exception {
		// pageIndex is the next page to fetch: 2 after page 1 arrives, 3 after page 2, and back to
		// 2 after a refresh, as the paging test shows.
		assertTrue(AppRun.waitFor(() -> a.pageIndex > 1 && a.cateLoadState != 0 && a.localLoadState != 0));
	}

	/** Drags the list down from its top by a finger, as a user pulls to refresh, and lets go. */
	private static void pullDown(ListView list) {
		// The finger goes down at y 100, moves in 50 pixel steps from 150 to 800 (fourteen moves
		// with 20 ms of idle time each) and lifts at 800, a 700 pixel drag.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 800; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 800, 0));
	}

	private static List<String> shopNames(DiscountActivity a) {
		List<String> names = new ArrayList<>();
		for (Deal d : a.shopList) {
			// Entries of type 1 are the shops; the deal entries between them are left out.
			if (d.getType() == 1) {
				names.add(d.getName());
			}
		}
		return names;
	}

	// ---- one test per job ----

	@Test
	public void browsesTheShopsAndDealsOfTheTappedCategory() throws Exception {
		DiscountActivity a = open();
		assertEquals("美食", a.discount_title.getText().toString());
		List<String> rows = rows(a);
		// The first shop sits at the user's own coordinates, so its distance reads 0m; it shows
		// two deals and then a row offering the other three.
		assertEquals("海底捞火锅(武林店) 0m 4.8 6人评价", rows.get(0));
		assertEquals("海底捞100元代金券 全场通用，可叠加使用 ￥88 ￥100 已使用1203", rows.get(1));
		assertTrue(rows.get(2), rows.get(2).startsWith("海底捞双人套餐"));
		assertEquals("查看其他3个优惠", rows.get(3));
		assertEquals("必胜客(武林银泰店) 211m 4.0 1人评价", rows.get(4));
		assertEquals(List.of("海底捞火锅(武林店)", "必胜客(武林银泰店)", "知味观(武林店)", "肯德基(体育场路店)", "新白鹿餐厅(朝晖店)"), shopNames(a));

		// Adapter position 4 is rows index 3, the row offering the other deals; tapping it inserts
		// those three deals and moves the next shop from index 4 to 6.
		a.shopListView.getAdapter().getView(4, null, a.shopListView).performClick();
		rows = rows(a);
		assertEquals("工作日午市8.8折 周一至周五11:00-14:00 8.8折 已使用410", rows.get(3));
		assertEquals("满200减30 单桌消费满200元立减30元 满200减30 已使用320", rows.get(4));
		assertEquals("海底捞4人餐 美团 美团团购，4人畅享 ￥358 ￥460 已使用2300", rows.get(5));
		assertEquals("必胜客(武林银泰店) 211m 4.0 1人评价", rows.get(6));
	}

	@Test
	public void picksASubCategoryFromTheTwoLevelPopup() throws Exception {
		DiscountActivity a = open();
		a.allCateTv.performClick();
		assertEquals(View.VISIBLE, a.popLayout.getVisibility());
		List<String> left = rows(a.left_lv);
		// Each row shows a name and its shop count; 全部 counts every category, and the right list
		// follows the left row tapped.
		assertEquals("全部 12", left.get(0));
		assertEquals("美食 5", left.get(1));
		tapRow(a.left_lv, "美食");
		assertEquals(List.of("全部 5", "火锅 1", "杭帮菜 2", "西餐 1", "小吃快餐 1"), rows(a.right_lv));
		tapRow(a.right_lv, "火锅");
		waitForList(a);

		assertEquals(View.GONE, a.popLayout.getVisibility());
		assertEquals("火锅", a.allCateTv.getText().toString());
		assertEquals("火锅", a.discount_title.getText().toString());
		assertEquals(List.of("海底捞火锅(武林店)"), shopNames(a));
		KuLifeApplication k = KuLifeApplication.getInstance();
		// Picking a sub-category sets its name and id on the application object, while the parent
		// name and the category key stay as they were.
		assertEquals("美食", k.getParentCategoryName());
		assertEquals("火锅", k.getCategoryName());
		assertEquals(2, k.getCategoryId());
		assertEquals("meishi", k.getCategoryKey());
	}

	@Test
	public void picksAnAreaFromTheDistrictPopup() throws Exception {
		DiscountActivity a = open();
		// The area tab starts at the subcity preference, and the right list already shows that
		// district's areas before any tap.
		assertEquals("下城区", a.allLocalTv.getText().toString());
		a.allLocalTv.performClick();
		List<String> left = rows(a.left_lv);
		assertEquals("全城 8", left.get(0));
		assertEquals(List.of("上城区 1", "下城区 5", "西湖区 2"), left.subList(1, 4));
		assertEquals(List.of("全部 5", "武林 4", "朝晖 1"), rows(a.right_lv));
		tapRow(a.left_lv, "上城区");
		// Areas with no shops, such as 南星 with 0, are still listed.
		assertEquals(List.of("全部 1", "湖滨 1", "南星 0"), rows(a.right_lv));
		tapRow(a.right_lv, "湖滨");
		waitForList(a);

		assertEquals("湖滨", a.allLocalTv.getText().toString());
		assertEquals(List.of("外婆家(湖滨店)"), shopNames(a));
		assertEquals("1011", KuLifeApplication.getInstance().getAreaId());
	}

	@Test
	public void sortsByPopularity() throws Exception {
		DiscountActivity a = open();
		assertEquals("离我最近", a.sortTextView.getText().toString());
		a.sortTextView.performClick();
		assertEquals(View.VISIBLE, a.popLayout2.getVisibility());
		ListView orders = (ListView) a.popLayout2.findViewById(R.id.order_lv);
		assertEquals(List.of("离我最近", "最新发布", "人气最高"), rows(orders));
		tapRow(orders, "人气最高");
		waitForList(a);

		assertEquals("人气最高", a.sortTextView.getText().toString());
		assertEquals(List.of("海底捞火锅(武林店)", "知味观(武林店)", "必胜客(武林银泰店)", "新白鹿餐厅(朝晖店)", "肯德基(体育场路店)"), shopNames(a));
		// The sort choice is kept as the index of its row, here 2 for the third entry.
		assertEquals(2, KuLifeApplication.getInstance().getSelectedId());
	}

	@Test
	public void pagesThroughTheWholeCityUntilTheLastPageAndPullsDownToRefresh() throws Exception {
		// City id 1 with parent category 0 asks for the whole city across all categories, enough
		// shops for a page of 10 and a page of 6.
		PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "user", "cityid", "1");
		KuLifeApplication.getInstance().setParentCategoryId(0);
		DiscountActivity a = open();
		assertEquals(10, shopNames(a).size());
		// The footer is the adapter's last view; clicking it loads the next page.
		View footer = a.shopListView.getAdapter().getView(a.shopListView.getAdapter().getCount() - 1, null, a.shopListView);
		footer.performClick();
		assertTrue(AppRun.waitFor(() -> shopNames(a).size() == 16));
		// After the short second page the footer shows the no-more hint.
		assertTrue(texts(footer).toString(), texts(footer).contains(a.getString(R.string.xlistview_footer_hint_nomore)));

		footer.performClick();
		// A footer tap after the last page changes nothing: after 300 ms the list still holds 16
		// shops and pageIndex stays 3.
		AppRun.settle(300);
		assertEquals(16, shopNames(a).size());
		assertEquals(3, a.pageIndex);

		// Pulling down reloads from page 1 and drops the second page.
		pullDown(a.shopListView);
		assertTrue(AppRun.waitFor(() -> a.pageIndex == 2));
		assertEquals(10, shopNames(a).size());
	}

	@Test
	public void opensTheTappedShopOrDeal() throws Exception {
		DiscountActivity a = open();
		// The first shop's deals are expanded first, so that position 6 is its third-party deal.
		a.shopListView.getAdapter().getView(4, null, a.shopListView).performClick();

		// Positions count the pull header, so 1 is the first shop and 2 its first deal; the row
		// view may be null because the listener goes by position.
		a.shopListView.performItemClick(null, 1, 0);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("id", 0));

		a.shopListView.performItemClick(null, 2, 0);
		Intent deal = shadowOf(a).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), deal.getComponent().getClassName());
		assertEquals(101, deal.getIntExtra("goodsId", 0));
		assertEquals(2, deal.getIntExtra("shopId", 0));

		a.shopListView.performItemClick(null, 6, 0);
		Intent vendor = shadowOf(a).getNextStartedActivity();
		// A third-party deal opens VendorYouhuiDetail with the same extras as an in-house one.
		assertEquals(VendorYouhuiDetail.class.getName(), vendor.getComponent().getClassName());
		assertEquals(105, vendor.getIntExtra("goodsId", 0));
		assertEquals(2, vendor.getIntExtra("shopId", 0));
	}

	@Test
	public void searchOpensSearchAndBackLeavesWithTheFiltersReset() throws Exception {
		DiscountActivity a = open();
		assertEquals(View.GONE, a.findViewById(R.id.locationIv).getVisibility());
		a.findViewById(R.id.searchIv2).performClick();
		assertEquals(Search.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		KuLifeApplication k = KuLifeApplication.getInstance();
		// The filters are set by hand, so that back is seen to clear all four, not only those
		// chosen on screen.
		k.setCategoryName("火锅");
		k.setCategoryId(2);
		k.setAreaId("1011");
		k.setSelectedId(2);
		a.findViewById(R.id.back_iv47).performClick();
		assertTrue(a.isFinishing());
		assertNull(k.getCategoryName());
		assertEquals(0, k.getCategoryId());
		assertNull(k.getAreaId());
		assertEquals(0, k.getSelectedId());
	}

	// ---- rules the jobs rest on ----

	@Test
	public void aChoiceInOneFilterRecountsTheOtherAndAllRowsClearIt() throws Exception {
		DiscountActivity a = open();
		a.allCateTv.performClick();
		tapRow(a.left_lv, "美食");
		tapRow(a.right_lv, "火锅");
		waitForList(a);
		a.allLocalTv.performClick();
		// With 火锅 chosen, the area counts drop to that sub-category's shops.
		assertEquals(List.of("全城 1", "上城区 0", "下城区 1"), rows(a.left_lv).subList(0, 3));

		// A tap on the left 全城 row applies the filter without a second pick on the right, and sets
		// the area id to "1".
		tapRow(a.left_lv, "全城");
		waitForList(a);
		assertEquals("全城", a.allLocalTv.getText().toString());
		assertEquals("1", KuLifeApplication.getInstance().getAreaId());
		a.allCateTv.performClick();
		// With the whole city chosen, 美食 counts 8 shops instead of the 5 of 下城区.
		assertEquals("美食 8", rows(a.left_lv).get(1));

		// 全部 on the left clears the category: the parent name on the application object becomes
		// null and page 1 holds 10 shops.
		tapRow(a.left_lv, "全部");
		waitForList(a);
		assertEquals("全部", a.discount_title.getText().toString());
		assertNull(KuLifeApplication.getInstance().getParentCategoryName());
		assertEquals(10, shopNames(a).size());
	}

	@Test
	public void aSubCategoryChosenBeforeIsAppliedAndMarkedWhenTheScreenOpens() throws Exception {
		KuLifeApplication k = KuLifeApplication.getInstance();
		k.setParentCategoryName("休闲娱乐");
		k.setCategoryKey("yule");
		k.setParentCategoryId(33);
		k.setCategoryName("KTV");
		k.setCategoryId(34);
		DiscountActivity a = open();
		assertEquals("KTV", a.discount_title.getText().toString());
		assertEquals("KTV", a.allCateTv.getText().toString());
		assertEquals(List.of("钱柜KTV(武林店)"), shopNames(a));

		a.allCateTv.performClick();
		// The preset parent and child are the rows highlighted when the popup opens.
		assertEquals("休闲娱乐 2", marked(a.left_lv));
		assertEquals(List.of("全部 2", "KTV 1", "足疗按摩 1"), rows(a.right_lv));
		assertEquals("KTV 1", marked(a.right_lv));
	}

	@Test
	public void aBannerLinkSetsTheFiltersAndTitle() throws Exception {
		// The link's query carries category, area and sort; routeUri starts the screen from the
		// application context with the given string as its title, so the intent is taken from the
		// application's shadow.
		UriRouter.routeUri(Uri.parse("kuyou://shoplist?category_id=33&area_id=1&order=view&sort=desc"),
				RuntimeEnvironment.getApplication(), "休闲娱乐好去处");
		Intent banner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		DiscountActivity a = open(banner);
		assertEquals("休闲娱乐好去处", a.discount_title.getText().toString());
		assertEquals(List.of("钱柜KTV(武林店)", "宝岛足道(朝晖店)"), shopNames(a));
	}

	@Test
	public void anEmptyResultShowsTheEmptyView() throws Exception {
		KuLifeApplication.getInstance().setParentCategoryName("丽人");
		KuLifeApplication.getInstance().setParentCategoryId(47);
		// Category 47 in city 1011 returns no shops from the backend.
		PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "user", "cityid", "1011");
		DiscountActivity a = open();
		// The loading area stays up with its text, and the list is hidden.
		assertEquals(View.VISIBLE, a.loadingRelative.getVisibility());
		assertEquals(View.VISIBLE, a.loading_Tv.getVisibility());
		assertEquals(View.GONE, a.shopListView.getVisibility());
		assertTrue(a.shopList.isEmpty());
	}

	@Test
	public void offlineTapsOnlyTellTheNetworkIsDown() throws Exception {
		PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), "user", "cityid", "1");
		KuLifeApplication.getInstance().setParentCategoryId(0);
		DiscountActivity a = open();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.allCateTv.performClick();
		assertEquals(View.GONE, a.popLayout.getVisibility());
		assertEquals(a.getString(R.string.error_network_txt), ShadowToast.getTextOfLatestToast());
		// Resetting the toasts shows that the footer tap makes its own notice, not the filter
		// tap's.
		ShadowToast.reset();
		a.shopListView.getAdapter().getView(a.shopListView.getAdapter().getCount() - 1, null, a.shopListView).performClick();
		assertEquals(a.getString(R.string.error_network_txt), ShadowToast.getTextOfLatestToast());
		// The list keeps its first page of 10 shops.
		assertEquals(10, shopNames(a).size());
	}
}
