/*
 * Robolectric tests for the search screen and its result list, the comment list, the
 * points-exchange Confirm and DoneExchange screens, and the Welcome pager, all asserted against a
 * FakeBackend's seeded JSON collections. Expected values are mostly derived from the seed itself
 * through seedValues, dealNames and find. A test states a filter such as shop 2, category 3 or
 * deal 106, then compares the set of titles the screen draws with the set of seeded names that
 * match. SearchResult is opened only through results, which fixes the city and position
 * preferences first. Rows are read through texts, which draws each adapter row and skips list
 * headers and footers. Tests that spend points or add rows use new members or fresh ids, and
 * changed stock is restored in finally.
 */
package com.ku0571.hdhx.ui.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.ui.discount.VendorYouhuiDetail;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.ui.home.BaomuSublist;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.mine.PointExchangeDetail;
import com.ku0571.hdhx.ui.mine.PointGoods;
import com.ku0571.hdhx.ui.mine.PointGoodsDetail;
import com.ku0571.hdhx.ui.mine.PointSearchResult;
import com.ku0571.hdhx.ui.mine.Register;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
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
import org.robolectric.shadows.ShadowToast;

/** Search, search results, comments, the points exchange screens and the Welcome pager. */
@RunWith(RobolectricTestRunner.class)
public class OthersTest {

	@Before
	public void forgetUndelivered() {
		// Runs before every test, ahead of any activity that test builds.
		PendingAnswers.forgetUndelivered();
	}

	/**
	 * Shared by all tests. Its data() collections are both the expected values and what the
	 * screens load.
	 */
	private static FakeBackend backend;

	@BeforeClass
	public static void backend() throws Exception {
		// Started once per class, so appended rows such as new members and comments stay for later
		// tests.
		backend = AppBackend.start();
	}

	// ---- jobs ----

	@Test
	public void searchSendsTheTypedWordsToTheResults() throws Exception {
		// With no type extra, the screen shows the deals hint, and the button stays disabled until
		// there is text.
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		EditText input = (EditText) search.findViewById(R.id.search_et);
		View button = search.findViewById(R.id.search_search);
		assertEquals("输入商家、分类或优惠", input.getHint().toString());
		assertFalse(button.isEnabled());
		input.setText("海底捞");
		assertTrue(button.isEnabled());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_clear).getVisibility());
		button.performClick();
		// The typed words travel to SearchResult as the name extra.
		Intent next = started(search, SearchResult.class);
		assertEquals("海底捞", next.getStringExtra("name"));
	}

	@Test
	public void searchResultsListTheMatchingDealsAndOpenTheTappedOne() throws Exception {
		// Searching by name, the list holds exactly the deals of shop 2.
		SearchResult result = results(new Intent().putExtra("name", "海底捞"));
		assertEquals("海底捞", ((TextView) result.findViewById(R.id.search_title)).getText().toString());
		List<String> titles = titles(result);
		// The set comparison ignores order. The size check of 5 catches duplicate rows the set
		// would hide.
		assertEquals(new HashSet<>(dealNames(d -> d.optInt("shop_id") == 2)), new HashSet<>(titles));
		assertEquals(5, titles.size());

		// ListView positions count the header row, which titles leaves out, so one is added to
		// each index before the tap.
		int kuyou = titles.indexOf("海底捞100元代金券") + 1, meituan = titles.indexOf("海底捞4人餐") + 1;
		result.resultListView.performItemClick(null, kuyou, 0);
		// Deal 101 opens YouhuiDetail carrying its goodsId and shopId, while deal 105 opens
		// VendorYouhuiDetail, so two rows of one list lead to different detail screens.
		Intent detail = started(result, YouhuiDetail.class);
		assertEquals(101, detail.getIntExtra("goodsId", 0));
		assertEquals(2, detail.getIntExtra("shopId", 0));
		result.resultListView.performItemClick(null, meituan, 0);
		assertEquals(105, started(result, VendorYouhuiDetail.class).getIntExtra("goodsId", 0));
	}

	@Test
	public void categoryFilterNarrowsTheResults() throws Exception {
		// An empty Intent gives the unfiltered list of the city set by results.
		SearchResult result = results(new Intent());
		result.findViewById(R.id.allCateTv3).performClick();
		// The category list is loaded after the tab is tapped, so the test waits for a known entry
		// before picking.
		assertTrue(AppRun.waitFor(() -> texts(result.leftListView, R.id.kind_tv).contains("美食")));
		assertEquals("全部", texts(result.leftListView, R.id.kind_tv).get(0));
		pick(result.leftListView, "美食");
		// Picking a parent fills the right list with its children, headed by the all entry.
		assertEquals(Arrays.asList("全部", "火锅", "杭帮菜", "西餐", "小吃快餐"), texts(result.rightListView, R.id.kind_tv));
		pick(result.rightListView, "杭帮菜");
		// A child pick closes the popup and puts the child's name on the tab.
		assertEquals(View.GONE, result.popLayout.getVisibility());
		assertEquals("杭帮菜", ((TextView) result.findViewById(R.id.allCateTv3)).getText().toString());
		// Waits for the reloaded list to reach 5 rows, then checks that they are exactly the
		// seeded deals whose category_id is 3.
		assertTrue(AppRun.waitFor(() -> titles(result).size() == 5));
		assertEquals(new HashSet<>(dealNames(d -> d.optInt("category_id") == 3)), new HashSet<>(titles(result)));
	}

	@Test
	public void areaFilterNarrowsTheResults() throws Exception {
		SearchResult result = results(new Intent());
		result.findViewById(R.id.allLocalTv3).performClick();
		// Area entries load the same way, with the whole-city entry first.
		assertTrue(AppRun.waitFor(() -> texts(result.leftListView, R.id.kind_tv).contains("西湖区")));
		assertEquals("全城", texts(result.leftListView, R.id.kind_tv).get(0));
		pick(result.leftListView, "西湖区");
		assertEquals(Arrays.asList("全部", "黄龙", "西溪"), texts(result.rightListView, R.id.kind_tv));
		pick(result.rightListView, "黄龙");
		assertEquals("黄龙", ((TextView) result.findViewById(R.id.allLocalTv3)).getText().toString());
		// Narrowed to one sub-area, a single deal remains.
		assertTrue(AppRun.waitFor(() -> titles(result).size() == 1));
		assertEquals("绿茶餐厅8.5折", titles(result).get(0));
	}

	@Test
	public void sortOrdersTheResultsByPopularity() throws Exception {
		SearchResult result = results(new Intent());
		TextView sortTab = (TextView) result.findViewById(R.id.sortTv3);
		// The default sort label, shown before any choice.
		assertEquals("离我最近", sortTab.getText().toString());
		sortTab.performClick();
		// The sort tab opens popLayout2 with three fixed orders.
		assertEquals(View.VISIBLE, result.popLayout2.getVisibility());
		ListView orders = (ListView) result.findViewById(R.id.order_lv);
		assertEquals(Arrays.asList("离我最近", "最新发布", "人气最高"), texts(orders, R.id.order_tv));
		pick(orders, "人气最高");
		assertEquals("人气最高", sortTab.getText().toString());
		assertEquals(View.GONE, result.popLayout2.getVisibility());
		// The wait ends only when the list is a full page of 10 headed by the most viewed deal, so
		// the old order cannot satisfy it.
		assertTrue(AppRun.waitFor(() -> titles(result).size() == 10 && "海底捞100元代金券".equals(titles(result).get(0))));
		assertEquals(Arrays.asList("海底捞100元代金券", "海底捞4人餐", "外婆家100元代金券"), titles(result).subList(0, 3));
	}

	@Test
	public void bannerListTakesItsFiltersAndTitleFromTheBanner() throws Exception {
		// A banner Intent carries its own category, area, order and sort as strings, plus the
		// title, so no tab is touched. The five titles are compared in order, which also fixes the
		// descending view order.
		SearchResult result = results(new Intent().putExtra("type", "banner").putExtra("category_id", "2")
				.putExtra("area_id", "102").putExtra("order", "view").putExtra("sort", "desc").putExtra("title", "火锅专场"));
		assertEquals("火锅专场", ((TextView) result.findViewById(R.id.search_title)).getText().toString());
		assertEquals(Arrays.asList("海底捞100元代金券", "海底捞4人餐", "海底捞双人套餐", "工作日午市8.8折", "满200减30"), titles(result));
	}

	@Test
	public void commentsOfAShopAreListed() throws Exception {
		// type 1 with id 2 asks for the comments of shop 2.
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", 2).putExtra("type", 1)).setup().get();
		assertTrue(AppRun.waitFor(() -> comments.commentList.getVisibility() == View.VISIBLE));
		List<String> names = texts(comments.commentList, R.id.comment_nick);
		// The nick set must equal the seeded member_name values for shop 2. The count of 6 catches
		// duplicates.
		assertEquals(new HashSet<>(seedValues("comments", c -> c.optInt("shop_id") == 2, "member_name")), new HashSet<>(names));
		assertEquals(6, names.size());
		assertTrue(texts(comments.commentList, R.id.comment_content).contains("代金券很划算，服务一如既往的好。"));
	}

	@Test
	public void confirmExchangesThePointsGoodAndShowsTheDoneScreen() throws Exception {
		// A fresh member with 1000 points and a mobile. Goods 1 costs 800 as the price text shows,
		// so 200 must remain, and bind_linear stays hidden.
		JSONObject member = newMember(1000, "13600136000");
		signIn(member);
		Confirm confirm = Robolectric.buildActivity(Confirm.class, new Intent().putExtra("goods", goods(1))).setup().get();
		assertEquals("海底捞小食拼盘兑换券", ((TextView) confirm.findViewById(R.id.confirm_name)).getText().toString());
		assertEquals("800", ((TextView) confirm.findViewById(R.id.confirm_danjia)).getText().toString());
		assertEquals(View.GONE, confirm.findViewById(R.id.bind_linear).getVisibility());
		// The exchange changes goods_num and sale_num of the point_goods row. Their old strings
		// are saved and put back in finally, so other tests see the seeded stock.
		JSONObject stock = find("point_goods", 1);
		String goodsNum = stock.getString("goods_num"), saleNum = stock.getString("sale_num");
		try {
			confirm.findViewById(R.id.confirm_submit).performClick();
			assertTrue(AppRun.waitFor(confirm::isFinishing));
		} finally {
			stock.put("goods_num", goodsNum).put("sale_num", saleNum);
		}
		// DoneExchange receives the goods name, goods id 1 and, as pointId, the id of the new
		// exchange row.
		Intent done = started(confirm, DoneExchange.class);
		assertEquals("海底捞小食拼盘兑换券", done.getStringExtra("name"));
		assertEquals(1, done.getIntExtra("id", 0));
		// find fails the test if no exchange row has that id, then the row's member must be this
		// member.
		JSONObject exchange = find("exchanges", done.getIntExtra("pointId", 0));
		assertEquals(member.getInt("id"), exchange.getInt("member_id"));
		// newMember returned the very object stored in the backend's members array, so its points
		// field shows the server's deduction: 1000 - 800 = 200.
		assertEquals(200, member.getInt("points"));
	}

	@Test
	public void doneExchangeShowsTheNameAndRelatedGoods() throws Exception {
		// Shows the name passed in, then loads related goods for goods id 1.
		DoneExchange done = Robolectric.buildActivity(DoneExchange.class,
				new Intent().putExtra("name", "海底捞小食拼盘兑换券").putExtra("id", 1).putExtra("pointId", 1)).setup().get();
		assertEquals("海底捞小食拼盘兑换券", ((TextView) done.findViewById(R.id.exchange_name)).getText().toString());
		// Cards are added later, so the test waits for the first one.
		assertTrue(AppRun.waitFor(() -> done.rootLayout.getChildCount() > 0));
		ViewGroup cards = done.rootLayout;
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < cards.getChildCount(); i++) {
			shown.add(((TextView) cards.getChildAt(i).findViewById(R.id.interest_title)).getText().toString());
		}
		// At most four related goods are shown. Goods 2 must be among them, and the goods just
		// exchanged must not be.
		assertTrue(shown.size() <= 4);
		assertTrue(shown.contains("海底捞双人套餐券"));
		assertFalse(shown.contains("海底捞小食拼盘兑换券"));
		cards.getChildAt(shown.indexOf("海底捞双人套餐券")).performClick();
		// Tapping a card opens PointGoodsDetail with a serialized Product whose goodsId is that
		// card's goods, 2 here.
		Product picked = (Product) started(done, PointGoodsDetail.class).getSerializableExtra("goods");
		assertEquals(2, picked.getGoodsId());
	}

	// ---- rules and error paths ----

	@Test
	public void searchRoutesByTypeAndIgnoresBlankInput() throws Exception {
		// type 1 routes to BaomuSublist and type 3 to PointSearchResult, each with its own hint
		// and the words as the name extra.
		Search services = Robolectric.buildActivity(Search.class, new Intent().putExtra("type", 1)).setup().get();
		assertEquals("输入商家、分类或服务", ((EditText) services.findViewById(R.id.search_et)).getHint().toString());
		typeAndSearch(services, "保姆");
		assertEquals("保姆", started(services, BaomuSublist.class).getStringExtra("name"));

		Search points = Robolectric.buildActivity(Search.class, new Intent().putExtra("type", 3)).setup().get();
		assertEquals("输入商家、分类或商品", ((EditText) points.findViewById(R.id.search_et)).getHint().toString());
		typeAndSearch(points, "购物袋");
		assertEquals("购物袋", started(points, PointSearchResult.class).getStringExtra("name"));

		Search shops = Robolectric.buildActivity(Search.class, new Intent().putExtra("type", 2)).setup().get();
		EditText input = (EditText) shops.findViewById(R.id.search_et);
		// Spaces only: the keyboard's search action starts nothing and the button stays disabled,
		// so whitespace counts as empty.
		input.setText("   ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shops.findViewById(R.id.search_search).isEnabled());
		assertNull(shadowOf(shops).getNextStartedActivity());
		input.setText("知味观");
		// Clear empties the field, disables the button and hides itself.
		shops.findViewById(R.id.search_clear).performClick();
		assertEquals("", input.getText().toString());
		assertFalse(shops.findViewById(R.id.search_search).isEnabled());
		assertEquals(View.GONE, shops.findViewById(R.id.search_clear).getVisibility());
		typeAndSearch(shops, "知味观");
		// type 2 routes to SearchResult marked with fromshop true.
		assertTrue(started(shops, SearchResult.class).getBooleanExtra("fromshop", false));
	}

	@Test
	public void resultsPageByTenAndStopAtTheLastPage() throws Exception {
		SearchResult result = results(new Intent());
		// The expected total counts every seeded deal except those of shop 17, which this city's
		// list must leave out.
		int inCity = dealNames(d -> d.optInt("shop_id") != 17).size();
		// The first page holds 10 rows.
		assertEquals(10, titles(result).size());
		View footer = footer(result.resultListView);
		// One footer tap is expected to bring in every remaining deal and switch the footer to its
		// no-more text.
		footer.performClick();
		assertTrue(AppRun.waitFor(() -> titles(result).size() == inCity));
		assertEquals("没有更多数据了", ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
		// A tap past the last page must add nothing. Equal set and list sizes show that no deal
		// was added twice.
		footer.performClick();
		AppRun.settle(300);
		assertEquals(inCity, titles(result).size());
		assertEquals(inCity, new HashSet<>(titles(result)).size());
	}

	@Test
	public void emptySearchShowsTheNoResultTextAndOfflineTabsOnlyToast() throws Exception {
		// A name with no matches shows the no-result text in searchRelative and hides the list.
		SearchResult result = results(new Intent().putExtra("name", "没有这家店"));
		assertTrue(AppRun.waitFor(() -> result.searchRelative.getVisibility() == View.VISIBLE
				&& result.loadingTv.getVisibility() == View.VISIBLE));
		assertEquals("暂无相关搜索信息", result.loadingTv.getText().toString());
		assertEquals(View.GONE, result.resultListView.getVisibility());

		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the category tab only toasts and its popup stays closed.
		shadowOf(network).setActiveNetworkInfo(null);
		result.findViewById(R.id.allCateTv3).performClick();
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, result.popLayout.getVisibility());
		// The back button finishes the screen.
		result.findViewById(R.id.back_iv44).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void anAreaChoiceRecountsTheCategoriesAndAllCityResetsIt() throws Exception {
		SearchResult result = results(new Intent());
		result.findViewById(R.id.allLocalTv3).performClick();
		assertTrue(AppRun.waitFor(() -> texts(result.leftListView, R.id.kind_tv).contains("西湖区")));
		// Choosing all under 西湖区 selects the whole district, and the tab label shows the district
		// name.
		pick(result.leftListView, "西湖区");
		pick(result.rightListView, "全部");
		assertEquals("西湖区", ((TextView) result.findViewById(R.id.allLocalTv3)).getText().toString());
		assertTrue(AppRun.waitFor(() -> titles(result).size() == 1));

		result.findViewById(R.id.allCateTv3).performClick();
		// Category counts are recomputed for the chosen area. The first entry becomes 1, matching
		// the single deal left, and 美食 also shows 1.
		assertTrue(AppRun.waitFor(() -> "1".equals(texts(result.leftListView, R.id.number_tv).get(0))));
		assertEquals("全部", texts(result.leftListView, R.id.kind_tv).get(0));
		int food = texts(result.leftListView, R.id.kind_tv).indexOf("美食");
		assertEquals("1", texts(result.leftListView, R.id.number_tv).get(food));
		// Tapping the dim popLayout itself closes the popup without a pick.
		result.popLayout.performClick();
		assertEquals(View.GONE, result.popLayout.getVisibility());

		result.findViewById(R.id.allLocalTv3).performClick();
		// The whole-city entry takes one tap, with no child to pick. It resets the area and brings
		// back a full first page of 10.
		pick(result.leftListView, "全城");
		assertEquals("全城", ((TextView) result.findViewById(R.id.allLocalTv3)).getText().toString());
		assertTrue(AppRun.waitFor(() -> titles(result).size() == 10));
	}

	@Test
	public void commentsOfADealPageByFifteenAndAnEmptyListShowsTheLoadingLayout() throws Exception {
		// type 2 with id 106 asks for the comments of deal 106.
		CommentActivity deal = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", 106).putExtra("type", 2)).setup().get();
		assertTrue(AppRun.waitFor(() -> deal.commentList.getVisibility() == View.VISIBLE));
		assertEquals(new HashSet<>(seedValues("comments", c -> c.optInt("deal_id") == 106, "member_name")),
				new HashSet<>(texts(deal.commentList, R.id.comment_nick)));

		// Twenty rows for shop 990 dated 01 to 20 of one month. The test expects these twenty
		// alone, so a newest-first list starts with number 20.
		int shop = 990;
		synchronized (backend) {
			JSONArray rows = backend.data().getJSONArray("comments");
			for (int i = 1; i <= 20; i++) {
				rows.put(new JSONObject().put("id", 9900 + i).put("shop_id", shop).put("deal_id", 0).put("member_name", "评论者" + i)
						.put("score", "4.0").put("content", "第" + i + "条").put("gmt_create", String.format("2015-07-%02d 10:00:00", i)));
			}
		}
		CommentActivity many = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", shop).putExtra("type", 1)).setup().get();
		// The first page holds 15 rows, newest first.
		assertTrue(AppRun.waitFor(() -> texts(many.commentList, R.id.comment_nick).size() == 15));
		assertEquals("评论者20", texts(many.commentList, R.id.comment_nick).get(0));
		View footer = footer(many.commentList);
		// The footer tap loads the last 5 rows, making 20, and switches to the no-more text.
		footer.performClick();
		assertTrue(AppRun.waitFor(() -> texts(many.commentList, R.id.comment_nick).size() == 20));
		assertEquals("没有更多数据了", ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		// Shop 5 is expected to have no comments: the loading layout shows and the list stays
		// hidden. settle gives a late reply time to change that.
		CommentActivity none = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", 5).putExtra("type", 1)).setup().get();
		assertTrue(AppRun.waitFor(() -> none.loadingLayout.getVisibility() == View.VISIBLE));
		AppRun.settle(300);
		assertEquals(View.GONE, none.commentList.getVisibility());
		assertEquals(0, texts(none.commentList, R.id.comment_nick).size());
	}

	@Test
	public void confirmAsksForLoginThenAPhoneAndShowsTheServersRefusal() throws Exception {
		// With no session, submit opens Login.
		Confirm loggedOut = Robolectric.buildActivity(Confirm.class, new Intent().putExtra("goods", goods(1))).setup().get();
		loggedOut.findViewById(R.id.confirm_submit).performClick();
		started(loggedOut, Login.class);

		// A member with an empty mobile sees bind_linear. Submit only toasts, and the bind row
		// opens Register with the phone flag true.
		signIn(newMember(5000, ""));
		Confirm noPhone = Robolectric.buildActivity(Confirm.class, new Intent().putExtra("goods", goods(1))).setup().get();
		View bind = noPhone.findViewById(R.id.bind_linear);
		assertEquals(View.VISIBLE, bind.getVisibility());
		noPhone.findViewById(R.id.confirm_submit).performClick();
		assertEquals("请您先绑定手机号", ShadowToast.getTextOfLatestToast());
		bind.performClick();
		assertTrue(started(noPhone, Register.class).getBooleanExtra("phone", false));

		// 100 points against a price of 800. The server refuses, the screen finishes with the
		// refusal toast and starts nothing, and neither the exchanges count nor the points change.
		JSONObject poor = newMember(100, "13600136001");
		signIn(poor);
		int exchanges = backend.data().getJSONArray("exchanges").length();
		Confirm refused = Robolectric.buildActivity(Confirm.class, new Intent().putExtra("goods", goods(1))).setup().get();
		refused.findViewById(R.id.confirm_submit).performClick();
		assertTrue(AppRun.waitFor(refused::isFinishing));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertEquals(exchanges, backend.data().getJSONArray("exchanges").length());
		assertEquals(100, poor.getInt("points"));
	}

	@Test
	public void doneExchangeButtonsLeadToTheMineTabScreensAndAFailedListHidesTheSection() throws Exception {
		// MainActivity is built first so the buttons' effect on its tab bar can be checked.
		MainActivity main = startMain();
		DoneExchange code = Robolectric.buildActivity(DoneExchange.class,
				new Intent().putExtra("name", "券").putExtra("id", 1).putExtra("pointId", 7)).setup().get();
		// The exchange-code button opens PointExchangeDetail with pointId 7 as its id, finishes,
		// and leaves myBtn checked.
		code.findViewById(R.id.view_exchangecode).performClick();
		assertEquals(7, started(code, PointExchangeDetail.class).getIntExtra("id", 0));
		assertTrue(code.isFinishing());
		assertTrue(((RadioButton) main.findViewById(R.id.myBtn)).isChecked());

		// Home is selected before the second screen, so the final check shows goonview checked
		// myBtn again rather than it staying checked from the first part.
		main.findViewById(R.id.homeBtn).performClick();
		DoneExchange goOn = Robolectric.buildActivity(DoneExchange.class,
				new Intent().putExtra("name", "券").putExtra("id", 999).putExtra("pointId", 7)).setup().get();
		assertTrue(AppRun.waitFor(() -> goOn.alreadyLookedLayout.getVisibility() == View.GONE));
		assertEquals(0, goOn.rootLayout.getChildCount());
		goOn.findViewById(R.id.goonview).performClick();
		started(goOn, PointGoods.class);
		assertTrue(goOn.isFinishing());
		assertTrue(((RadioButton) main.findViewById(R.id.myBtn)).isChecked());
	}

	@Test
	public void welcomeDotsFollowThePageAndBackLeavesTheApp() throws Exception {
		// Built without startMain, so the opend flag is unset and MainActivity starts Welcome.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = started(main, Welcome.class);
		Welcome welcome = Robolectric.buildActivity(Welcome.class, intent).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.welcome_dotlinear);
		// Four pages and four dots, with only the dot of the current page drawn as focused.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(0, focusedDot(dots));
		pager.setCurrentItem(2);
		assertEquals(2, focusedDot(dots));
		pager.setCurrentItem(3);
		assertEquals(3, focusedDot(dots));
		// Back on Welcome finishes both Welcome and the MainActivity behind it.
		welcome.onBackPressed();
		assertTrue(welcome.isFinishing());
		assertTrue(main.isFinishing());
	}

	// ---- helpers ----

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A row filter that may throw, since JSONObject getters throw the checked JSONException.
	 */
	private interface Rule {
		boolean test(JSONObject row) throws Exception;
	}

	/**
	 * Collects field as a string from each row the rule accepts, in seed order, so expected values
	 * come from the same data the screens load.
	 */
	private static List<String> seedValues(String collection, Rule rule, String field) throws Exception {
		List<String> values = new ArrayList<>();
		JSONArray rows = backend.data().getJSONArray(collection);
		for (int i = 0; i < rows.length(); i++) {
			if (rule.test(rows.getJSONObject(i))) {
				values.add(rows.getJSONObject(i).getString(field));
			}
		}
		return values;
	}

	/**
	 * Names of the seeded deals that pass the rule.
	 */
	private static List<String> dealNames(Rule rule) throws Exception {
		return seedValues("deals", rule, "name");
	}

	/**
	 * Returns the live row object, so a change to it changes the backend. Throws AssertionError
	 * when no row has the id.
	 */
	private static JSONObject find(String collection, int id) throws Exception {
		JSONArray rows = backend.data().getJSONArray(collection);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("id") == id) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(collection + " has no " + id);
	}

	/** A member of the backend's own, so that spending points leaves the seeded members as they are. */
	private static JSONObject newMember(int points, String mobile) throws Exception {
		// The id is 7000 plus the current member count, so each call gets a new id while rows are
		// only appended. The lock keeps the count and the put together.
		synchronized (backend) {
			JSONArray members = backend.data().getJSONArray("members");
			JSONObject member = new JSONObject().put("id", 7000 + members.length()).put("mobile", mobile).put("password", "")
					.put("name", "兑换测试").put("sex", "1").put("birthday", "").put("avatar_path", "").put("points", points);
			members.put(member);
			return member;
		}
	}

	/** A session for the member, kept as the login screen keeps it (prefs + the app's token field). */
	private static void signIn(JSONObject member) throws Exception {
		// The token is fixed per member id. Each new member gets its own token, unlike MoreTest,
		// where System.nanoTime varies it.
		String token = "others-" + member.getInt("id");
		synchronized (backend) {
			backend.data().getJSONArray("sessions").put(new JSONObject().put("token", token).put("member_id", member.getInt("id")));
		}
		// Written as the Confirm screen expects to find a session: token, mobile and autologin.
		PreferenceUtils.putPreference(app(), "user", "token", token);
		PreferenceUtils.putPreference(app(), "user", "mobile", member.getString("mobile"));
		PreferenceUtils.putBooleanPreference(app(), "user", "autologin", true);
		KuLifeApplication.getInstance().setCityName(token);
	}

	private static Product goods(int id) throws Exception {
		// Only id, name and price are set, which Confirm shows as its name and price texts.
		JSONObject row = find("point_goods", id);
		Product goods = new Product();
		goods.setGoodsId(id);
		goods.setName(row.getString("name"));
		goods.setPrice(row.getString("price"));
		return goods;
	}

	private static MainActivity startMain() throws Exception {
		PreferenceUtils.putBooleanPreference(app(), "user", "opend", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		AppRun.settle(100);
		return main;
	}

	/** SearchResult in Hangzhou, seen from Wulin square, once its first page has arrived. */
	private static SearchResult results(Intent intent) throws Exception {
		// City 1 under parent 1 and a fixed longitude and latitude, written before the activity is
		// built so its first request uses them.
		PreferenceUtils.putPreference(app(), "user", "parentcityid", "1");
		PreferenceUtils.putPreference(app(), "user", "cityid", "1");
		PreferenceUtils.putPreference(app(), "user", "longitute", "120.1645");
		PreferenceUtils.putPreference(app(), "user", "latitude", "30.2752");
		SearchResult result = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
		// Returns once either the list or the loading text shows, so callers with empty results
		// also get the screen back.
		assertTrue(AppRun.waitFor(() -> result.resultListView.getVisibility() == View.VISIBLE
				|| result.loadingTv.getVisibility() == View.VISIBLE));
		return result;
	}

	private static List<String> titles(SearchResult result) {
		return texts(result.resultListView, R.id.goods_title);
	}

	/** The text of one view in each data row of the list, as its adapter draws the row. */
	private static List<String> texts(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		// A HeaderViewListAdapter puts header rows first and footer rows last, so the range skips
		// both. With a plain adapter every row counts.
		int from = 0, to = adapter.getCount();
		if (adapter instanceof HeaderViewListAdapter) {
			from = ((HeaderViewListAdapter) adapter).getHeadersCount();
			to -= ((HeaderViewListAdapter) adapter).getFootersCount();
		}
		List<String> texts = new ArrayList<>();
		for (int i = from; i < to; i++) {
			// Each row is drawn fresh with no recycled view, so the text is what the adapter binds
			// for that position.
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Taps the row showing the text, as a user picks it in a drop-down list. */
	private static void pick(ListView list, String text) {
		// The index among data rows is used as both position and id for performItemClick. This is
		// correct only for lists without header rows, since performItemClick counts headers.
		int position = texts(list, rowTextId(list)).indexOf(text);
		assertTrue(text + " not in the list", position >= 0);
		list.performItemClick(null, position, position);
	}

	private static int rowTextId(ListView list) {
		// The sort list draws its label in order_tv. The category and area lists use kind_tv.
		return list.getId() == R.id.order_lv ? R.id.order_tv : R.id.kind_tv;
	}

	private static View footer(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last item. The cast fails if the list has no header or
		// footer views.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static void typeAndSearch(Search search, String words) {
		((EditText) search.findViewById(R.id.search_et)).setText(words);
		search.findViewById(R.id.search_search).performClick();
	}

	private static int focusedDot(ViewGroup dots) {
		// Stays -1 if no dot is focused. The inner assert fails if a second dot also carries
		// indicator_focused2.
		int focused = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.indicator_focused2) {
				assertEquals(-1, focused);
				focused = i;
			}
		}
		return focused;
	}

	private static Intent started(Activity from, Class<?> screen) {
		// Consumes the next recorded start. It fails with the screen's name if nothing was
		// started, or if the Intent names another class.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(screen.getSimpleName() + " not started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
