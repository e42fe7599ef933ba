/*
 * Drives the home tab and the screens it opens under Robolectric, against a backend started once
 * for the class, and checks started intents, shown texts, stored preferences and toasts. Most
 * tests begin with home(), which skips the welcome pages, builds MainActivity and waits until the
 * area label has left its locating text and a cityid preference exists. The helpers next, open,
 * text, rows, texts and tapRow then read started intents and adapter rows. Tests share the backend
 * data, the PendingAnswers queues and the amap.error system property, which some tests set to make
 * the location fix fail; asynchronous results are polled with AppRun.waitFor.
 */
package com.ku0571.hdhx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.kukit.ViewFlow;
import com.ku0571.hdhx.model.Banner;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.ui.discover.DiscoverFragment;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopDetail;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab and the screens it leads to: locating, banners, category and service tiles, search,
 * the city picker, the housekeeping list and detail (call, share), the web page screens, and the
 * discover tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Runs once before every test in the class, so all tests see the same backend and any counts
	 * they change, such as a service's call_num.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		AppBackend.start();
	}

	@Before
	public void freshQueues() {
		// Clears answers left undelivered by an earlier test before this one starts.
		PendingAnswers.forgetUndelivered();
	}

	@After
	public void goodFixAndAnswersIn() throws Exception {
		// Cleared after every test, including one that failed before its own clearProperty, so a
		// forced fix failure never carries into the next test.
		System.clearProperty("amap.error");
		// Waits for outstanding answers so none arrive during the next test.
		PendingAnswers.awaitAll();
	}

	/** Starts the app past the welcome pages and waits until the home tab has shown its area. */
	private static MainActivity home() throws Exception {
		// Marks the welcome pages as already seen, so MainActivity opens straight on the tabs.
		PreferenceUtils.putBooleanPreference(RuntimeEnvironment.getApplication(), "user", "opend", true);
		// setup() runs create, start and resume; visible() attaches the window so clicks and
		// dialogs behave as on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		TextView label = homeView(main, R.id.localSwitchTv);
		String locating = main.getString(R.string.home_locating);
		// Both conditions are needed: a changed label alone does not show that the cityid
		// preference has been written.
		assertTrue(AppRun.waitFor(() -> !locating.equals(label.getText().toString())
				&& !PreferenceUtils.getPreference(main, "user", "cityid").isEmpty()));
		return main;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T homeView(MainActivity main, int id) {
		// Fragment 0 is the home tab; the unchecked cast means a wrong view type fails with
		// ClassCastException at the caller's assignment, not here.
		return (T) main.getFragments()[0].getView().findViewById(id);
	}

	private static Intent next(Activity activity) {
		// Each call consumes one started intent and returns null when none is left, which tests
		// use with assertNull to prove no screen was opened.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Robolectric does not launch started activities, so tests build the target from the
		// captured intent; setup() resumes it without making it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows an adapter view shows: each row's visible texts, joined by a space. */
	private static List<String> rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// A ListView with header or footer views wraps its adapter; unwrapping counts only data
		// rows, so a footer such as the "more" row is left out.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so no recycled
			// view carries stale texts.
			rows.add(String.join(" ", texts(adapter.getView(i, null, list), new ArrayList<>())));
		}
		return rows;
	}

	private static List<String> texts(View view, List<String> into) {
		// A hidden or gone view is skipped with its whole subtree, so a row's hidden labels never
		// appear in its joined text.
		if (view.getVisibility() != View.VISIBLE) {
			return into;
		}
		// Empty texts are skipped so no empty pieces enter the join; a district row with a name
		// and a count reads as "下城区 11".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// Uses the adapter exactly as the list returns it, so unlike rows() the position counts
		// any header rows; the position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static List<String> titles(BaomuSublist sublist) {
		List<String> titles = new ArrayList<>();
		// Reads the title of each data row from the sublist's own adapter, so the list's footer is
		// never counted.
		for (int i = 0; i < sublist.listAdapter.getCount(); i++) {
			titles.add(text(sublist.listAdapter.getView(i, null, sublist.xListView), R.id.baomuitem_title));
		}
		return titles;
	}

	private static BaomuSublist housekeeping(MainActivity main) throws Exception {
		homeView(main, R.id.yidongbaomu).performClick();
		// The tile only starts an intent; the sublist is built from it and then waited on until
		// its list shows and menuMode reaches 1.
		BaomuSublist sublist = open(BaomuSublist.class, next(main));
		assertTrue(AppRun.waitFor(() -> sublist.xListView.getVisibility() == View.VISIBLE && sublist.menuMode == 1));
		return sublist;
	}

	private static JSONObject service(int id) throws Exception {
		// Scans the backend's "services" array for the matching id; returns null when none
		// matches, and the caller's getInt would then throw.
		JSONArray services = AppBackend.start().data().getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			if (services.getJSONObject(i).getInt("id") == id) {
				return services.getJSONObject(i);
			}
		}
		return null;
	}

	// ---- job 1: locate and show the area ----

	@Test
	public void homeLocatesTheDeviceAndShowsItsStreet() throws Exception {
		MainActivity main = home();
		assertEquals("武林广场", ((TextView) homeView(main, R.id.localSwitchTv)).getText().toString());
		// Locating stores the area in the "user" preferences: parent city 1, city 102 and its
		// district name.
		assertEquals("1", PreferenceUtils.getPreference(main, "user", "parentcityid"));
		assertEquals("102", PreferenceUtils.getPreference(main, "user", "cityid"));
		assertEquals("下城区", PreferenceUtils.getPreference(main, "user", "subcity"));
	}

	@Test
	public void failedFixOffersToRelocateThenLoadsWithoutPositionAndRetriesOnTap() throws Exception {
		// Setting amap.error makes each location fix fail for as long as the property stays set.
		System.setProperty("amap.error", "12");
		PreferenceUtils.putBooleanPreference(RuntimeEnvironment.getApplication(), "user", "opend", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("定位失败，是否重新定位？", text(asked.getWindow().getDecorView(), R.id.content));
		// Confirming relocation while the property is still set fails again, so a second dialog
		// replaces the first, which the next wait detects.
		asked.findViewById(R.id.sure_tv).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != asked));
		assertFalse(asked.isShowing());

		// Cancelling the second dialog gives up on locating; the home then loads with cityid
		// falling back to "1" and the label offering a retry.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
		TextView label = homeView(main, R.id.localSwitchTv);
		assertTrue(AppRun.waitFor(() -> "定位失败,点击重试".equals(label.getText().toString())));
		assertEquals("1", PreferenceUtils.getPreference(main, "user", "cityid"));

		// The property is cleared before the tap, so the retried fix succeeds; the locating text
		// is set at once, before the fix returns.
		System.clearProperty("amap.error");
		label.performClick();
		assertEquals("正在定位", label.getText().toString());
		assertTrue(AppRun.waitFor(() -> "武林广场".equals(label.getText().toString())));
		assertEquals("102", PreferenceUtils.getPreference(main, "user", "cityid"));
	}

	// ---- job 2: banners ----

	@Test
	public void bannerTapOpensItsDealInsideTheAppOrItsWebPage() throws Exception {
		MainActivity main = home();
		ViewFlow banners = homeView(main, R.id.viewflow);
		assertTrue(AppRun.waitFor(() -> banners.getAdapter() != null));

		// The first selected banner in the backend data opens the deal screen with goods 101 of
		// shop 2.
		banners.getSelectedView().performClick();
		Intent deal = next(main);
		assertEquals(YouhuiDetail.class.getName(), deal.getComponent().getClassName());
		assertEquals(101, deal.getIntExtra("goodsId", 0));
		assertEquals(2, deal.getIntExtra("shopId", 0));

		// Moves the flow to the position of a banner whose target is a web page, which opens
		// BannerActivity instead of a deal.
		banners.setSelection(30004);
		banners.getSelectedView().performClick();
		Intent web = next(main);
		assertEquals(BannerActivity.class.getName(), web.getComponent().getClassName());
		BannerActivity page = open(BannerActivity.class, web);
		assertEquals("夏日活动", text(page.getWindow().getDecorView(), R.id.banner_title));
		assertEquals("http://m.localdeals.example/activity/summer", shadowOf(page.webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "kuyou://shopdetail?shop_id=11"));
		Intent shop = next(page);
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals(11, shop.getIntExtra("id", 0));
		// An http link also returns true, but the page loads it in the same WebView and starts no
		// activity.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://m.localdeals.example/next"));
		assertEquals("http://m.localdeals.example/next", shadowOf(page.webView).getLastLoadedUrl());
		assertNull(next(page));
	}

	// ---- job 3: category grid ----

	@Test
	public void categoryTapsOpenTheNearbyListOrSayNoArWithoutSensor() throws Exception {
		MainActivity main = home();
		homeView(main, R.id.ktvTv).performClick();
		Intent ktv = next(main);
		assertEquals(DiscountActivity.class.getName(), ktv.getComponent().getClassName());
		DiscountActivity list = open(DiscountActivity.class, ktv);
		assertEquals("KTV", text(list.getWindow().getDecorView(), R.id.discount_title));
		// The list's back button finishes the list screen.
		list.findViewById(R.id.back_iv47).performClick();
		assertTrue(list.isFinishing());

		homeView(main, R.id.meishiTv).performClick();
		DiscountActivity food = open(DiscountActivity.class, next(main));
		assertEquals("美食", text(food.getWindow().getDecorView(), R.id.discount_title));

		homeView(main, R.id.fuwuTv).performClick();
		// This tile starts no screen; it shows a toast instead.
		assertNull(next(main));
		assertEquals("您的机型不支持AR显示", ShadowToast.getTextOfLatestToast());
	}

	// ---- job 4: web service tiles ----

	@Test
	public void serviceTilesOpenTheirPagesInTheWebScreen() throws Exception {
		MainActivity main = home();
		homeView(main, R.id.yudingjipiao).performClick();
		// Each web tile passes a fixed address in the "url" extra to the web screen.
		assertEquals("http://m.ctrip.com/webapp/flight/", next(main).getStringExtra("url"));
		homeView(main, R.id.kuaidichaxun).performClick();
		assertEquals("http://m.kuaidi100.com/uc/index.html", next(main).getStringExtra("url"));

		HomeFragment fragment = (HomeFragment) main.getFragments()[0];
		// movieUrl is filled after the home loads, so the movie tile is only tapped once it is
		// set.
		assertTrue(AppRun.waitFor(() -> fragment.movieUrl != null));
		homeView(main, R.id.movie).performClick();
		Intent movie = next(main);
		assertEquals(YudingJipiao.class.getName(), movie.getComponent().getClassName());
		YudingJipiao page = open(YudingJipiao.class, movie);
		assertEquals("http://m.localdeals.example/movie?city=hangzhou", shadowOf(page.webView).getLastLoadedUrl());
		page.findViewById(R.id.close).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void webScreenBlocksOtherSchemesAndOffersReloadAfterAnError() throws Exception {
		YudingJipiao page = open(YudingJipiao.class, new Intent().putExtra("url", "http://m.zhaopin.com"));
		// With no history yet, the in-page back button starts disabled.
		assertFalse(page.navBackButton.isEnabled());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// Non-web schemes such as tel: and weixin: are swallowed (true), while an https address
		// returns false so the WebView loads it itself.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:10086"));
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "weixin://pay"));
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://m.zhaopin.com/jobs"));

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows the reload button over the
		// loading layer.
		client.onReceivedError(page.webView, -2, "offline", "http://m.zhaopin.com");
		View reload = page.findViewById(R.id.reload_tv);
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.loading_relative).getVisibility());
		// Reloading hides the button and shows the progress bar; progress 100 then hides the whole
		// loading layer.
		reload.performClick();
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressbar).getVisibility());
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
		assertEquals(View.GONE, page.findViewById(R.id.loading_relative).getVisibility());
	}

	// ---- job 5: search ----

	@Test
	public void searchBoxesOpenSearchAndAServiceSearchListsMatchingServices() throws Exception {
		MainActivity main = home();
		homeView(main, R.id.search).performClick();
		Intent general = next(main);
		assertEquals(Search.class.getName(), general.getComponent().getClassName());
		// The home search box opens Search without a "type" extra.
		assertFalse(general.hasExtra("type"));

		BaomuSublist sublist = housekeeping(main);
		sublist.findViewById(R.id.baomu_search_iv).performClick();
		Search search = open(Search.class, next(sublist));
		((EditText) search.findViewById(R.id.search_et)).setText("月嫂");
		// Searching from the sublist's search opens another BaomuSublist holding only the services
		// that match the typed text.
		search.findViewById(R.id.search_search).performClick();
		Intent found = next(search);
		assertEquals(BaomuSublist.class.getName(), found.getComponent().getClassName());

		BaomuSublist result = open(BaomuSublist.class, found);
		assertTrue(AppRun.waitFor(() -> result.xListView.getVisibility() == View.VISIBLE));
		assertEquals("月嫂", text(result.getWindow().getDecorView(), R.id.baomu_title));
		assertEquals(Arrays.asList("金牌月嫂 持证上岗", "月嫂 26天全程护理"), titles(result));
	}

	// ---- job 6: switch city ----

	@Test
	public void cityPickerListsCitiesAndAChosenCityGivesTheHomeItsBanners() throws Exception {
		MainActivity main = home();
		homeView(main, R.id.anchor6).performClick();
		Intent intent = next(main);
		assertEquals(SwitchCity.class.getName(), intent.getComponent().getClassName());
		SwitchCity picker = open(SwitchCity.class, intent);
		// Row 1 turns into 杭州 only after the picker's own fix completes, so both the list size and
		// that label are awaited.
		assertTrue(AppRun.waitFor(() -> picker.cityList.size() > 2 && "杭州".equals(picker.cityList.get(1).getLabel())));
		List<String> rows = rows(picker.cityCateListView);
		assertEquals("杭州", rows.get(1));
		// Row 3 holds more than one city, so only containment is checked, not the full text.
		assertTrue(rows.get(3), rows.get(3).contains("宁波") && rows.get(3).contains("温州"));
		// From row 4 on, each initial letter heading is followed by its cities in order.
		assertEquals(Arrays.asList("H", "杭州", "湖州", "J", "嘉兴", "N", "宁波", "S", "绍兴", "W", "温州"), rows.subList(4, rows.size()));

		int ningbo = rows.indexOf("宁波");
		View row = picker.cityCateListView.getAdapter().getView(ningbo, null, picker.cityCateListView);
		// Selecting happens on the city_tv view inside the row, not on the row itself; it stores
		// the city and finishes the picker.
		row.findViewById(R.id.city_tv).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("2", PreferenceUtils.getPreference(main, "user", "cityid"));
		assertEquals("宁波", PreferenceUtils.getPreference(main, "user", "city"));
		ViewFlow banners = homeView(main, R.id.viewflow);
		// Choosing 宁波 reloads the home banners for cityid 2, which has two banners in the backend
		// data.
		assertTrue(AppRun.waitFor(() -> banners.getAdapter() != null && banners.getViewsCount() == 2));
		assertEquals("宁波汤圆节", ((Banner) banners.getAdapter().getItem(30000)).getTitle());
	}

	@Test
	public void citySearchMatchesHanziOrPinyinPrefixesAndAFailedFixOffersRelocation() throws Exception {
		MainActivity main = home();
		// Set after home() has located, so only the picker's own fix fails and reports its error
		// in a toast.
		System.setProperty("amap.error", "12");
		SwitchCity picker = open(SwitchCity.class, new Intent());
		assertTrue(AppRun.waitFor(() -> picker.cityList.size() > 2));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位错误信息:"));
		// Row 1 then shows a relocate control; with the property cleared, tapping it restores 杭州
		// in that row.
		View relocate = picker.cityCateListView.getAdapter().getView(1, null, picker.cityCateListView).findViewById(R.id.relocate);
		assertEquals(View.VISIBLE, relocate.getVisibility());
		System.clearProperty("amap.error");
		relocate.performClick();
		assertTrue(AppRun.waitFor(() -> "杭州".equals(picker.cityList.get(1).getLabel())));

		// Search matches a hanzi prefix or a pinyin prefix: "H" finds both 杭州 and 湖州, "hu" only
		// 湖州, and "xyz" nothing, which shows the no-result view.
		picker.searchEditText.setText("温");
		assertEquals(Arrays.asList("温州"), rows(picker.switchListView));
		picker.searchEditText.setText("H");
		assertEquals(Arrays.asList("杭州", "湖州"), rows(picker.switchListView));
		picker.searchEditText.setText("xyz");
		assertEquals(View.VISIBLE, picker.noResultView.getVisibility());
		picker.searchEditText.setText("hu");
		// Picking 湖州 stores 5 as both cityid and parentcityid and sets the "used" flag.
		tapRow(picker.switchListView, 0);
		assertTrue(picker.isFinishing());
		assertEquals("5", PreferenceUtils.getPreference(main, "user", "cityid"));
		assertEquals("5", PreferenceUtils.getPreference(main, "user", "parentcityid"));
		assertTrue(PreferenceUtils.getBooleanPreference(main, "user", "used"));
	}

	// ---- job 7: housekeeping list ----

	@Test
	public void housekeepingTileListsServicesByCallsAndARowOpensItsDetail() throws Exception {
		BaomuSublist sublist = housekeeping(home());
		assertEquals("服务", text(sublist.getWindow().getDecorView(), R.id.baomu_title));
		// The first page holds 10 services, ordered by call count; the phone field shows the
		// count, here 133.
		assertEquals(10, sublist.listAdapter.getCount());
		View first = sublist.listAdapter.getView(0, null, sublist.xListView);
		assertEquals("大众搬家 同城搬运", text(first, R.id.baomuitem_title));
		assertEquals("133次", text(first, R.id.baomuitem_phone));
		assertEquals("金牌月嫂 持证上岗", titles(sublist).get(1));

		// The row's inner layout, not the row, opens the detail with that service's id, 207.
		first.findViewById(R.id.baomuitem_ll).performClick();
		Intent detail = next(sublist);
		assertEquals(BaomuDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(207, detail.getIntExtra("id", 0));
	}

	@Test
	public void areaMenuListsDistrictsAndNarrowsTheListWhichSortsAndPagesToTheEnd() throws Exception {
		BaomuSublist sublist = housekeeping(home());
		sublist.areaTextView.performClick();
		assertEquals(View.VISIBLE, sublist.areaPopup.getVisibility());
		// Each row reads as name and count; the right list shows the sub-areas of the district
		// selected on the left, starting with the whole city.
		assertEquals(Arrays.asList("全城 12", "上城区 0", "下城区 11", "西湖区 1", "拱墅区 0", "滨江区 0", "萧山区 0"),
				rows(sublist.leftListView));
		assertEquals(Arrays.asList("全部 11", "武林 5", "朝晖 5"), rows(sublist.rightListView));

		// Tapping district row 3 refills the right list with that district's sub-areas; picking
		// one closes the popup and filters the list.
		tapRow(sublist.leftListView, 3);
		assertEquals(Arrays.asList("全部 1", "黄龙 1", "西溪 0"), rows(sublist.rightListView));
		tapRow(sublist.rightListView, 1);
		assertEquals(View.GONE, sublist.areaPopup.getVisibility());
		assertEquals("黄龙", sublist.areaTextView.getText().toString());
		assertTrue(AppRun.waitFor(() -> Arrays.asList("西湖区保姆 住家").equals(titles(sublist))));

		sublist.areaTextView.performClick();
		// A district with no services leaves the list empty and shows the empty message instead.
		tapRow(sublist.leftListView, 1);
		tapRow(sublist.rightListView, 0);
		assertEquals("上城区", sublist.areaTextView.getText().toString());
		assertTrue(AppRun.waitFor(() -> sublist.emptyTextView.isShown()));
		assertEquals("该分类下暂无信息", sublist.emptyTextView.getText().toString());

		sublist.areaTextView.performClick();
		// The whole-city row applies at once, without a right-list pick, and restores the full
		// first page.
		tapRow(sublist.leftListView, 0);
		assertEquals("全城", sublist.areaTextView.getText().toString());
		assertTrue(AppRun.waitFor(() -> sublist.xListView.isShown() && titles(sublist).size() == 10));
		sublist.sortTextView.performClick();
		assertEquals(View.VISIBLE, sublist.sortPopup.getVisibility());
		// Sort option 1 relabels the sort button and reloads the list in its new order.
		tapRow((ListView) sublist.findViewById(R.id.order_lv), 1);
		assertEquals("离我最近", sublist.sortTextView.getText().toString());
		assertTrue(AppRun.waitFor(() -> "钟点工 日常保洁".equals(titles(sublist).get(0))));
		assertEquals(Arrays.asList("钟点工 日常保洁", "住家保姆 做饭带孩子", "育儿嫂 0-3岁"), titles(sublist).subList(0, 3));
		assertEquals(10, titles(sublist).size());

		ListView list = sublist.xListView;
		// The footer is the last item of the wrapped adapter, one past the data rows.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertTrue(texts(footer, new ArrayList<>()).contains("查看更多"));
		// Tapping it loads the next page, adding the remaining 2 services, after which the footer
		// reports there is no more data.
		footer.performClick();
		assertTrue(AppRun.waitFor(() -> titles(sublist).size() == 12));
		assertEquals(Arrays.asList("月嫂 26天全程护理", "蚂蚁搬家 小件搬运"), titles(sublist).subList(10, 12));
		assertTrue(texts(footer, new ArrayList<>()).contains("没有更多数据了"));
	}

	// ---- jobs 8, 9, 10: service detail, call, share ----

	@Test
	public void serviceDetailShowsTheProviderAndLeadsToPicturesAndRoute() throws Exception {
		home();
		// home() runs first so the location preferences are set before the detail loads service
		// 201.
		BaomuDetail detail = open(BaomuDetail.class, new Intent().putExtra("id", 201));
		assertTrue(AppRun.waitFor(() -> detail.baomu != null));
		View screen = detail.getWindow().getDecorView();
		assertEquals("王阿姨", text(screen, R.id.baomudetail_name));
		// Both phone numbers are shown in one field, joined by "|".
		assertEquals("13805710001|0571-87010001", text(screen, R.id.baomudetail_phone));
		assertEquals("住家保姆 做饭带孩子", text(screen, R.id.baomudetail_title));
		assertEquals("发布 2015-06-18", text(screen, R.id.baomudetail_time));
		assertEquals("保姆", text(screen, R.id.baomudetail_type));
		assertEquals("武林", text(screen, R.id.baomudetail_area));
		assertEquals("杭州市下城区体育场路50号", text(screen, R.id.baomudetail_address));
		assertEquals(View.GONE, detail.loadingLayout.getVisibility());
		assertEquals(View.VISIBLE, detail.picHintText.getVisibility());

		detail.findViewById(R.id.baomudetail_pic_layout).performClick();
		Intent pictures = next(detail);
		assertEquals(PictureBrowser.class.getName(), pictures.getComponent().getClassName());
		// The pictures screen receives the service as a Shop whose comments hold the picture
		// captions.
		assertEquals(Arrays.asList("健康证", "工作照"), ((Shop) pictures.getSerializableExtra("baomu")).getComments());

		detail.findViewById(R.id.address_layout).performClick();
		Intent route = next(detail);
		assertEquals(RouteMap.class.getName(), route.getComponent().getClassName());
		// The route screen is asked with toofar set and gets the service as a Shop2 with its name
		// and latitude.
		assertTrue(route.getBooleanExtra("toofar", false));
		Shop2 place = (Shop2) route.getSerializableExtra("shop");
		assertEquals("住家保姆 做饭带孩子", place.getShopName());
		assertEquals("30.275", place.getLatitude());

		// An id the backend does not know shows a toast and leaves baomu null.
		BaomuDetail gone = open(BaomuDetail.class, new Intent().putExtra("id", 999));
		assertTrue(AppRun.waitFor(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(gone.baomu);
	}

	@Test
	public void callingAProviderCountsTheCallAndDials() throws Exception {
		home();
		// The count is read before calling so the test can await exactly one increment.
		int before = service(202).getInt("call_num");
		BaomuDetail detail = open(BaomuDetail.class, new Intent().putExtra("id", 202));
		assertTrue(AppRun.waitFor(() -> detail.baomu != null));
		detail.findViewById(R.id.baomudetail_call).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		TextView number = (TextView) sheet.findViewById(R.id.phoneCall);
		assertEquals("13805710002", number.getText().toString());
		// Tapping the number closes the sheet, starts ACTION_CALL with a tel: URI and reports the
		// call to the backend.
		number.performClick();
		assertFalse(sheet.isShowing());
		Intent call = next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13805710002", call.getDataString());
		assertTrue(AppRun.waitFor(() -> {
			try {
				return service(202).getInt("call_num") == before + 1;
			} catch (Exception e) {
				return false;
			}
		}));
	}

	@Test
	public void shareSheetSharesToQzoneAndSaysWhenWeChatIsMissing() throws Exception {
		home();
		BaomuDetail detail = open(BaomuDetail.class, new Intent().putExtra("id", 203));
		assertTrue(AppRun.waitFor(() -> detail.baomu != null));
		detail.findViewById(R.id.baomudetail_zhuanfa).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// The sheet shows a toast saying the app is not installed instead of sharing.
		sheet.findViewById(R.id.weixin_iv).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.qqspace_iv).performClick();
		assertTrue(AppRun.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	// ---- job 14: discover ----

	@Test
	public void discoverTabShowsPartnersAndOpensOneInTheWebScreen() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.discoverBtn).performClick();
		// Gives the tab switch time to attach the discover fragment before it is read as fragment
		// 1.
		AppRun.settle(50);
		DiscoverFragment discover = (DiscoverFragment) main.getFragments()[1];
		AdapterView<?> grid = (AdapterView<?>) discover.getView().findViewById(R.id.gridview);
		assertTrue(AppRun.waitFor(() -> grid.getAdapter().getCount() == 4));
		assertEquals(View.GONE, discover.getView().findViewById(R.id.loading_relative).getVisibility());
		// Grid item 1 opens the web screen with that partner's name and url as extras.
		tapRow(grid, 1);
		Intent page = next(main);
		assertEquals(YudingJipiao.class.getName(), page.getComponent().getClassName());
		assertEquals("去哪儿", page.getStringExtra("name"));
		assertEquals("http://touch.qunar.com", page.getStringExtra("url"));
	}

	@Test
	public void discoverOffersReloadAfterANetworkErrorAndReloads() throws Exception {
		MainActivity main = home();
		String url = ApiUrls.recommendDiscoverListUrl;
		// Port 1 on the local host refuses connections, forcing a network error; the finally block
		// restores the address even when an assertion fails.
		ApiUrls.recommendDiscoverListUrl = "http://127.0.0.1:1/discover/get_recommend_discover_list?app_id=2";
		DiscoverFragment discover;
		try {
			main.findViewById(R.id.discoverBtn).performClick();
			AppRun.settle(50);
			discover = (DiscoverFragment) main.getFragments()[1];
			View reload = discover.getView().findViewById(R.id.reload_tv);
			assertTrue(AppRun.waitFor(() -> reload.getVisibility() == View.VISIBLE));
			assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			ApiUrls.recommendDiscoverListUrl = url;
		}
		// With the address restored, reload fetches the four partners and hides the loading layer.
		discover.getView().findViewById(R.id.reload_tv).performClick();
		AdapterView<?> grid = (AdapterView<?>) discover.getView().findViewById(R.id.gridview);
		assertTrue(AppRun.waitFor(() -> grid.getAdapter().getCount() == 4));
		assertEquals(View.GONE, discover.getView().findViewById(R.id.loading_relative).getVisibility());
	}
}
