/*
 * Walks a user through the points mall against a FakeBackend started once for the class: the goods
 * list with its category, area and sort trees, search, the goods detail and its album, map, shop,
 * phone, favourite and share controls, the text-and-image detail, exchanging, and the exchange
 * history and records. setUp stores the backend's data as a JSON string, and restore puts each
 * seeded collection back after every test, so exchanges, favourites and added rows do not leak
 * from one test into the next. Expected counts and stock are read from the live backend rows
 * through rows(collection, predicate) rather than written in as constants, and screen rows are
 * turned into text by joining the visible TextViews of each adapter view. located sets the city
 * and coordinate preferences before each test, the way the home screen would leave them.
 */
package com.ku0571.hdhx.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.ku0571.hdhx.ui.others.Confirm;
import com.ku0571.hdhx.ui.others.DoneExchange;
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopArActivity;
import com.norlevia.ui.shop.ShopDetail;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The points mall (积分商城) as a user goes through it against the backend stand-in: browsing,
 * filtering, searching, the goods detail and its album, shop, favourite and share controls, the
 * text-and-image detail, exchanging points and the exchange history.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

	/**
	 * Shared by every test. data() is the live object the backend answers from, so tests can add
	 * rows before a screen loads and check what an exchange or favourite changed afterwards.
	 */
	private static FakeBackend backend;
	private static String seed;

	@BeforeClass
	public static void backend() throws Exception {
		backend = AppBackend.start();
		// Stored as a string, so later edits to the live data cannot reach the snapshot; restore
		// parses a fresh copy from it each time.
		seed = backend.data().toString();
	}

	/** Each test's exchanges, favourites and added rows change the shared stand-in: put its data back. */
	@After
	public void restore() throws Exception {
		// Each top-level key in the seed replaces the whole collection of the same name in the
		// live data, with newly parsed objects that no test has touched.
		JSONObject saved = new JSONObject(seed), data = backend.data();
		for (Iterator<String> keys = saved.keys(); keys.hasNext();) {
			String key = keys.next();
			data.put(key, saved.get(key));
		}
	}

	/** Where the home screen's location step leaves the user: Hangzhou, at Wulin square. */
	@Before
	public void located() {
		PendingAnswers.forgetUndelivered();
		Context app = KuLifeApplication.getInstance();
		// The keys, including the spelling of "longitute", are the ones written to the "user"
		// preferences.
		PreferenceUtils.putPreference(app, "user", "parentcityid", "1");
		PreferenceUtils.putPreference(app, "user", "cityid", "1");
		PreferenceUtils.putPreference(app, "user", "longitute", "120.163");
		PreferenceUtils.putPreference(app, "user", "latitude", "30.276");
	}

	// ---- jobs ----

	@Test
	public void browsingListsPointsGoodsAndOpensTheTappedOne() throws Exception {
		PointGoods mall = mall();
		List<String> rows = rows(mall.pullListView);
		// onSaleGoods counts the rows whose sale_status is 1 or missing, so goods taken off sale
		// must not be listed.
		assertEquals(onSaleGoods(), rows.size());
		// A row's text is its visible texts joined by spaces: name, description, points and the
		// sold count read from the backend row.
		assertTrue(rows.contains("海底捞小食拼盘兑换券 小食拼盘一份，到店出示兑换码 800积分 已兑换" + goods(1).getString("sale_num")));
		assertTrue(rows.get(1).startsWith("海底捞双人套餐券 ")); // newest first: goods 4, 2, 3, 1

		Intent detail = tapRow(mall.pullListView, "海底捞双人套餐券");
		assertEquals(PointGoodsDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the tapped goods as a serialised Product holding its id.
		assertEquals(2, ((Product) detail.getSerializableExtra("goods")).getGoodsId());
	}

	@Test
	public void filteringByCategoryAndSortingReloadTheList() throws Exception {
		PointGoods mall = mall();
		mall.categoryTab.performClick();
		assertEquals(View.VISIBLE, mall.popLayout.getVisibility());
		// Each tree row shows a name followed by its goods count; the top row counts every goods
		// on sale.
		assertEquals("全部分类 " + onSaleGoods(), rows(mall.leftList).get(0));
		tapRow(mall.leftList, "美食 2");
		// Tapping a top-level category fills the right-hand list with its subcategories and their
		// counts. Subcategories with no goods are listed with a count of 0.
		assertEquals(Arrays.asList("全部 2", "火锅 2", "杭帮菜 0", "西餐 0", "小吃快餐 0"), rows(mall.rightList));
		tapRow(mall.rightList, "火锅");
		assertEquals("火锅", mall.categoryTab.getText().toString());
		// Choosing a subcategory names the tab at once, but the list reloads from the backend,
		// hence the wait.
		assertTrue(AppRun.waitFor(() -> rows(mall.pullListView).size() == 2));
		assertTrue(rows(mall.pullListView).get(0).startsWith("海底捞双人套餐券 "));

		mall.sortTab.performClick();
		tapRow((ListView) mall.findViewById(R.id.order_lv), "兑换最多");
		assertEquals("兑换最多", mall.sortTab.getText().toString());
		assertTrue(AppRun.waitFor(() -> rows(mall.pullListView).get(0).startsWith("海底捞小食拼盘兑换券 ")));
		// The sort changes the order but keeps the hot-pot filter, so the list still has two rows.
		assertEquals(2, rows(mall.pullListView).size());
	}

	@Test
	public void searchingShowsMatchingGoodsUnderTheKeyword() throws Exception {
		PointGoods mall = mall();
		mall.findViewById(R.id.searchIv4).performClick();
		Intent searchIntent = next(mall);
		// The search screen is told through type 3 which kind of search it serves; the keyword
		// reaches PointSearchResult in the intent Search starts next.
		assertEquals(3, searchIntent.getIntExtra("type", 0));
		Search search = Robolectric.buildActivity(Search.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText("海底捞");
		search.findViewById(R.id.search_search).performClick();

		PointSearchResult result = Robolectric.buildActivity(PointSearchResult.class, next(search)).setup().get();
		assertTrue(AppRun.waitFor(() -> result.pullListView.getVisibility() == View.VISIBLE));
		assertEquals("海底捞", ((TextView) result.findViewById(R.id.pointgoods_title)).getText().toString());
		// On the result screen the title shows the keyword and the search icon is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.searchIv4).getVisibility());
		List<String> rows = rows(result.pullListView);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("海底捞双人套餐券 ") && rows.get(1).startsWith("海底捞小食拼盘兑换券 "));
		assertEquals(PointGoodsDetail.class.getName(), tapRow(result.pullListView, "海底捞小食拼盘兑换券").getComponent().getClassName());
	}

	@Test
	public void detailShowsGoodsStoreStockCommentsAndRelatedGoods() throws Exception {
		// Four comments dated April 1 to April 4 are added to goods 1, so the inline list and the
		// "view all 4" link can both be checked.
		for (int i = 1; i <= 4; i++) {
			add("comments", new JSONObject().put("id", 900 + i).put("goods_id", 1).put("member_name", "兑换达人" + i)
					.put("score", "4.5").put("content", "第" + i + "条评价").put("gmt_create", "2025-04-0" + i + " 10:00:00"));
		}
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		// The comment link and the related goods fill in after the detail itself has shown, so
		// both are waited for.
		assertTrue(AppRun.waitFor(() -> detail.moreCommentText.isShown() && detail.youhuiDetailRelative.getChildCount() > 0));
		List<String> texts = AppRun.visibleTexts(detail.getWindow().getDecorView());
		// Strings are compared exactly, which is why the description includes its leading spaces.
		for (String shown : new String[] { "海底捞小食拼盘兑换券", "   小食拼盘一份，到店出示兑换码", "4.6", "已兑换" + goods(1).getString("sale_num"),
				"有效期2025.01.01-2030.12.31", "800积分", "剩" + goods(1).getString("goods_num") + "份", "海底捞火锅(武林店)",
				"0571-85002222|0571-85002223", "兑换达人4", "第2条评价", "查看全部4条评价" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		assertFalse(texts.contains("兑换达人1")); // three shown inline, newest first
		// The star row has five children for the 4.6 score.
		assertEquals(5, detail.starLayout.getChildCount());
		assertTrue(detail.findViewById(R.id.buynow_btn).isEnabled());
		assertEquals(3, detail.youhuiDetailRelative.getChildCount()); // the other goods on sale

		detail.moreCommentText.performClick();
		Intent comments = next(detail);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// CommentActivity is opened with type 2 for points goods.
		assertEquals(2, comments.getIntExtra("type", 0));
		detail.youhuiDetailRelative.getChildAt(0).performClick();
		assertEquals(PointGoodsDetail.class.getName(), next(detail).getComponent().getClassName());
	}

	@Test
	public void albumOpensPictureBrowserWithTheGoodsImages() throws Exception {
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		detail.findViewById(R.id.showpic_tv).performClick();
		Intent album = next(detail);
		assertEquals(PictureBrowser.class.getName(), album.getComponent().getClassName());
		// The album receives the same Product with its item list set to the goods' image paths, in
		// order.
		assertEquals(Arrays.asList("goods/1-1.jpg", "goods/1-2.jpg"), ((Product) album.getSerializableExtra("goods")).getItems());
	}

	@Test
	public void shopInfoOpensMapShopDetailAndDialsTheStore() throws Exception {
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		detail.findViewById(R.id.detail_relative).performClick();
		Intent map = next(detail);
		// Either RouteMap or ShopArActivity is accepted as the screen the shop row opens; what
		// matters is the shop passed to it.
		assertTrue(Arrays.asList(RouteMap.class.getName(), ShopArActivity.class.getName()).contains(map.getComponent().getClassName()));
		assertEquals("30.2772", ((com.ku0571.hdhx.model.Shop2) map.getSerializableExtra("shop")).getLatitude());

		detail.findViewById(R.id.show_shopdetail).performClick();
		Intent shop = next(detail);
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		// The shop detail gets the store id and a point flag set to true.
		assertEquals(3001, shop.getIntExtra("id", 0));
		assertTrue(shop.getBooleanExtra("point", false));

		detail.phoneText.performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		phone.findViewById(R.id.phoneCall).performClick();
		Intent call = next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The tel: URI holds the whole stored phone string, separator included, without being
		// split into two numbers.
		assertEquals("tel:0571-85002222|0571-85002223", call.getData().toString());
		assertFalse(phone.isShowing());
	}

	@Test
	public void favouriteTogglesOnTheServer() throws Exception {
		// This phone belongs to member 1, the id that hasFavourite and member() look up.
		login("13800138000", "123456");
		PointGoodsDetail detail = detail(fromList("海底捞双人套餐券"));
		assertFalse(hasFavourite(1, 2));
		detail.favorButton.performClick();
		assertTrue(AppRun.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(hasFavourite(1, 2));
		// getCreatedFromResId tells which drawable the button shows, so the icon can be checked
		// after each toggle.
		assertEquals(R.drawable.shoucang2_icon, shadowOf(detail.favorButton.getDrawable()).getCreatedFromResId());

		detail.favorButton.performClick();
		assertTrue(AppRun.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(hasFavourite(1, 2));
		assertEquals(R.drawable.shoucang_icon, shadowOf(detail.favorButton.getDrawable()).getCreatedFromResId());

		// the seeded favourite of goods 1 shows on opening, and the Tuwen twin removes it
		PointGoodsDetail favoured = detail(fromList("海底捞小食拼盘兑换券"));
		// isFavor is set once the detail has checked with the backend whether member 1 already
		// favoured goods 1.
		assertTrue(AppRun.waitFor(() -> favoured.isFavor));
		favoured.findViewById(R.id.show_detail).performClick();
		PointGoodsTuwenDetail tuwen = Robolectric.buildActivity(PointGoodsTuwenDetail.class, next(favoured)).setup().get();
		tuwen.favorButton.performClick();
		// The favourite button on the text-and-image screen removes the seeded favourite directly,
		// with no toast awaited.
		assertTrue(AppRun.waitFor(() -> !hasFavourite(1, 1)));
	}

	@Test
	public void shareSheetReachesEachPlatform() throws Exception {
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		// toasts and icons line up by index: the two WeChat icons report that WeChat is not
		// installed, and the Qzone icon reports success.
		String[] toasts = { "您还没有安装微信", "您还没有安装微信", "分享成功" };
		int[] icons = { R.id.weixin_iv, R.id.weixincircle_iv, R.id.qqspace_iv };
		for (int i = 0; i < icons.length; i++) {
			// The sheet is opened again for each icon, and the toast is reset after opening it, so
			// only the icon tap's toast is checked.
			detail.findViewById(R.id.detail_zhuanfa).performClick();
			ShadowToast.reset();
			ShadowDialog.getLatestDialog().findViewById(icons[i]).performClick();
			String expected = toasts[i];
			assertTrue(expected, AppRun.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
		}
		// Weibo: signs in (no app installed), then the own dialog with the share text
		detail.findViewById(R.id.detail_zhuanfa).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.weibo_iv).performClick();
		// Weibo shows its own dialog with a weibo_content view, which appears only after the
		// sign-in step.
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.weibo_content) != null));
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.weibo_content)).getText().toString();
		// The share text must hold the name, the price in points and the goods' link.
		assertTrue(text, text.contains("海底捞小食拼盘兑换券") && text.contains("800积分") && text.contains("http://m.localdeals.example/goods/1"));
	}

	@Test
	public void textAndImageDetailShowsHtmlImagesAndNotes() throws Exception {
		login("13800138000", "123456");
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		detail.findViewById(R.id.show_detail).performClick();
		Intent intent = next(detail);
		assertEquals(PointGoodsTuwenDetail.class.getName(), intent.getComponent().getClassName());
		PointGoodsTuwenDetail tuwen = Robolectric.buildActivity(PointGoodsTuwenDetail.class, intent).setup().get();
		List<String> texts = new ArrayList<>();
		// Texts are trimmed here because this screen's text views carry padding spaces.
		AppRun.visibleTexts(tuwen.getWindow().getDecorView()).forEach(text -> texts.add(text.trim()));
		for (String shown : new String[] { "虾滑、酥肉、小油条拼盘一份。", "800积分", "剩" + goods(1).getString("goods_num") + "份", "小食拼盘", "店内环境" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		ViewGroup images = tuwen.findViewById(R.id.tuwen_linear);
		assertEquals(4, images.getChildCount()); // two pictures, each with its note
		assertTrue(images.getChildAt(0) instanceof ImageView);

		tuwen.findViewById(R.id.tuwen_buy).performClick();
		// Buying from the text-and-image screen leads to the same Confirm screen as the detail's
		// buy button.
		assertEquals(Confirm.class.getName(), next(tuwen).getComponent().getClassName());
	}

	@Test
	public void exchangeSpendsPointsLowersStockAndOpensDoneExchange() throws Exception {
		login("13800138000", "123456");
		// Points, stock and the number of exchanges are read before the exchange so the changes
		// can be measured afterwards.
		int points = member(1).getInt("points"), stock = goods(1).getInt("goods_num"), exchanges = backend.data().getJSONArray("exchanges").length();
		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		detail.findViewById(R.id.buynow_btn).performClick();
		Confirm confirm = Robolectric.buildActivity(Confirm.class, next(detail)).setup().get();
		assertEquals("海底捞小食拼盘兑换券", ((TextView) confirm.findViewById(R.id.confirm_name)).getText().toString());
		assertEquals("800", ((TextView) confirm.findViewById(R.id.confirm_danjia)).getText().toString());
		// The binding section stays hidden for this goods.
		assertEquals(View.GONE, confirm.findViewById(R.id.bind_linear).getVisibility());

		confirm.findViewById(R.id.confirm_submit).performClick();
		// Confirm finishes only after the backend has answered the exchange.
		assertTrue(AppRun.waitFor(confirm::isFinishing));
		Intent done = next(confirm);
		assertEquals(DoneExchange.class.getName(), done.getComponent().getClassName());
		assertEquals("海底捞小食拼盘兑换券", done.getStringExtra("name"));
		assertEquals(1, done.getIntExtra("id", 0));
		// The 800 deducted is the price the confirm screen showed.
		assertEquals(points - 800, member(1).getInt("points"));
		assertEquals(stock - 1, goods(1).getInt("goods_num"));
		JSONArray all = backend.data().getJSONArray("exchanges");
		assertEquals(exchanges + 1, all.length());
		JSONObject made = all.getJSONObject(all.length() - 1);
		// The exchange id handed to DoneExchange as pointId is the id of the row the backend just
		// appended.
		assertEquals(made.getInt("id"), done.getIntExtra("pointId", 0));
		// The backend gives each new exchange a twelve-digit code.
		assertTrue(made.getString("code").matches("\\d{12}"));
	}

	@Test
	public void doneExchangeLeadsToTheCodeOrBackToTheMall() throws Exception {
		Intent intent = new Intent(KuLifeApplication.getInstance(), DoneExchange.class)
				.putExtra("name", "海底捞小食拼盘兑换券").putExtra("id", 1).putExtra("pointId", 1);
		DoneExchange done = Robolectric.buildActivity(DoneExchange.class, intent).setup().get();
		assertEquals("海底捞小食拼盘兑换券", ((TextView) done.findViewById(R.id.exchange_name)).getText().toString());
		ViewGroup related = done.findViewById(R.id.youhuidetail_relative);
		// Three related goods are the other goods on sale, not counting goods 1 itself.
		assertTrue(AppRun.waitFor(() -> related.getChildCount() == 3));
		assertTrue(AppRun.visibleTexts(related).contains("海底捞双人套餐券"));

		done.findViewById(R.id.view_exchangecode).performClick();
		Intent code = next(done);
		assertEquals(PointExchangeDetail.class.getName(), code.getComponent().getClassName());
		assertEquals(1, code.getIntExtra("id", 0));
		assertTrue(done.isFinishing());

		// A new activity is built because the first one finished when its code button was tapped.
		DoneExchange again = Robolectric.buildActivity(DoneExchange.class, intent).setup().get();
		again.findViewById(R.id.goonview).performClick();
		// "Go on browsing" returns to the mall and closes the done screen.
		assertEquals(PointGoods.class.getName(), next(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void exchangeHistoryListsRecordsAndOpensOne() throws Exception {
		login("13800138000", "123456");
		PointExchangeList list = Robolectric.buildActivity(PointExchangeList.class).setup().get();
		// points is the list the screen fills from the backend; it is empty until the first page
		// arrives.
		assertTrue(AppRun.waitFor(() -> list.points.size() > 0));
		List<String> rows = rows(list.pointListView);
		// mine counts member 1's exchange rows in the backend data, which is how many rows the
		// history must show.
		assertEquals(mine("exchanges", 1), rows.size());
		assertTrue(rows.toString(), rows.contains("海底捞小食拼盘兑换券 未使用 有效期：2025.01.01-2030.12.31"));
		assertTrue(rows.toString(), rows.contains("50元话费充值卡 已使用 有效期：2025.01.01-2030.12.31"));
		// The empty-result view stays hidden when there are records.
		assertEquals(View.GONE, list.findViewById(R.id.result_relative).getVisibility());

		Intent record = tapRow(list.pointListView, "50元话费充值卡");
		assertEquals(PointExchangeDetail.class.getName(), record.getComponent().getClassName());
		// Tapping a record passes the exchange's own id, here 2, to the record screen.
		assertEquals(2, record.getIntExtra("id", 0));
	}

	@Test
	public void exchangeRecordShowsGroupedCodeOrCardAndPassword() throws Exception {
		login("13800138000", "123456");
		PointExchangeDetail code = record(1);
		// The code is shown in groups of four digits separated by spaces.
		assertEquals("兑换码：8321 4567 9012", code.exchangeDesc.getText().toString());
		assertEquals("未使用", code.pointStatus.getText().toString());
		code.findViewById(R.id.point_detail).performClick();
		Intent goods = next(code);
		assertEquals(1, ((Product) goods.getSerializableExtra("goods")).getGoodsId());
		// The code goods opens as a physical goods (virtual false); the phone-card record below
		// opens with virtual true.
		assertFalse(goods.getBooleanExtra("virtual", false));

		PointExchangeDetail card = record(2);
		assertEquals("50元话费充值卡", card.pointName.getText().toString());
		assertEquals("卡号：1234 5678 1234 5678", card.exchangeCardno.getText().toString());
		// Card number and password are grouped in fours like the code.
		assertEquals("密码：8765 4321", card.exchangePassword.getText().toString());
		assertEquals(View.VISIBLE, card.exchangeCardno.getVisibility());
		card.findViewById(R.id.point_detail).performClick();
		assertTrue(next(card).getBooleanExtra("virtual", false));
	}

	// ---- rules and error paths ----

	@Test
	public void listPagesToTheLastPageAndEmptyResultsSaySo() throws Exception {
		// Eight copies of goods 1 get new ids 201–208 and older dates. With them there are 12
		// goods on sale, more than the first page's 10.
		for (int i = 1; i <= 8; i++) {
			add("point_goods", new JSONObject(goods(1).toString()).put("id", 200 + i).put("name", "加量兑换券" + i)
					.put("gmt_create", "2024-01-0" + i + " 09:00:00"));
		}
		PointGoods mall = mall();
		assertEquals(10, rows(mall.pullListView).size());
		ListAdapter adapter = mall.pullListView.getAdapter();
		// The footer is the adapter's last item. Clicking it asks for the next page.
		View footer = adapter.getView(adapter.getCount() - 1, null, mall.pullListView);
		footer.performClick();
		assertTrue(AppRun.waitFor(() -> rows(mall.pullListView).size() == onSaleGoods()));
		// 4 seeded goods plus the 8 added make 12, all of which are on the list after two pages.
		assertEquals(12, onSaleGoods());
		// Once the last page is in, the footer shows the "no more" hint.
		assertTrue(texts(footer, new ArrayList<>()).contains(mall.getString(R.string.xlistview_footer_hint_nomore)));

		// a category without goods leaves the "no goods" text instead of the list
		mall.categoryTab.performClick();
		// "Hotel" has no goods, so the empty message replaces the list, and the tab takes the
		// top-level name.
		tapRow(mall.leftList, "酒店 0");
		tapRow(mall.rightList, "全部 0");
		assertTrue(AppRun.waitFor(() -> mall.loadingText.isShown()));
		assertEquals(View.GONE, mall.pullListView.getVisibility());
		assertEquals("酒店", mall.categoryTab.getText().toString());

		// a search without matches says so
		Intent none = new Intent(KuLifeApplication.getInstance(), PointSearchResult.class).putExtra("name", "没有这种商品");
		PointSearchResult result = Robolectric.buildActivity(PointSearchResult.class, none).setup().get();
		assertTrue(AppRun.waitFor(() -> result.loadingText.isShown()));
		assertEquals("暂无相关搜索信息", result.loadingText.getText().toString());
	}

	@Test
	public void aChoiceUpdatesTheOtherTreesCountsAndTabsNeedTheNetwork() throws Exception {
		PointGoods mall = mall();
		mall.areaTab.performClick();
		// The area tree is filled by its own request, so the test waits until it has more than its
		// first row.
		assertTrue(AppRun.waitFor(() -> rows(mall.leftList).size() > 1));
		assertTrue(rows(mall.leftList).toString(), rows(mall.leftList).containsAll(Arrays.asList("下城区 " + onSaleGoods(), "上城区 1")));
		tapRow(mall.leftList, "上城区");
		tapRow(mall.rightList, "全部");
		assertEquals("上城区", mall.areaTab.getText().toString());
		assertTrue(AppRun.waitFor(() -> rows(mall.pullListView).size() == 1)); // only the goods without a place
		assertTrue(rows(mall.pullListView).get(0).startsWith("50元话费充值卡 "));

		mall.categoryTab.performClick();
		// After an area is chosen, the category tree's counts are worked out again for that area,
		// so food drops to 0.
		assertTrue(AppRun.waitFor(() -> rows(mall.leftList).contains("美食 0")));
		assertTrue(rows(mall.leftList).contains("生活服务 1"));
		assertEquals("全部分类 1", rows(mall.leftList).get(0));
		// A second tap on the same tab closes its popup.
		mall.categoryTab.performClick();
		assertEquals(View.GONE, mall.popLayout.getVisibility());

		ConnectivityManager network = (ConnectivityManager) mall.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. The sort tab then gives the network-error
		// toast and does not open its popup.
		shadowOf(network).setActiveNetworkInfo(null);
		mall.sortTab.performClick();
		assertEquals(mall.getString(R.string.error_network_txt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mall.findViewById(R.id.popLayout2).getVisibility());
	}

	@Test
	public void detailShowsStockStatesAndClosesOnMissingGoods() throws Exception {
		// The sold-out goods has no images, so the album shows a toast and starts nothing.
		PointGoodsDetail soldOut = detail(fromList("杭州大厦帆布购物袋"));
		TextView buy = soldOut.findViewById(R.id.buynow_btn);
		assertEquals("已兑完", buy.getText().toString());
		assertFalse(buy.isEnabled());
		soldOut.findViewById(R.id.showpic_tv).performClick();
		assertEquals("相册没有图片", ShadowToast.getTextOfLatestToast());
		assertNull(next(soldOut));

		// The goods is built from ids only, as other screens hand it over; goods 5 is off sale.
		PointGoodsDetail offShelf = detail(goodsIntent(5, 3002));
		assertEquals("已下架", ((TextView) offShelf.findViewById(R.id.buynow_btn)).getText().toString());
		assertFalse(offShelf.findViewById(R.id.buynow_btn).isEnabled());

		PointGoodsDetail virtual = detail(fromList("50元话费充值卡"));
		assertEquals("50元话费充值卡", virtual.titleText.getText().toString());
		// The virtual card goods has no shop, so the shop row and the shop-detail link are hidden.
		assertEquals(View.GONE, virtual.shopInfoLayout.getVisibility());
		assertEquals(View.GONE, virtual.showShopDetailText.getVisibility());

		// The detail() helper is not used here because it waits for the loading layout to go.
		// Goods 999 is not in the data, so the screen closes itself with a toast.
		PointGoodsDetail gone = Robolectric.buildActivity(PointGoodsDetail.class, goodsIntent(999, 0)).setup().get();
		assertTrue(AppRun.waitFor(gone::isFinishing));
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exchangeNeedsLoginAndEnoughPoints() throws Exception {
		// No one is logged in yet, so favouriting asks for login.
		PointGoodsDetail detail = detail(fromList("海底捞双人套餐券"));
		detail.favorButton.performClick();
		assertEquals(Login.class.getName(), next(detail).getComponent().getClassName());
		detail.findViewById(R.id.show_detail).performClick();
		PointGoodsTuwenDetail tuwen = Robolectric.buildActivity(PointGoodsTuwenDetail.class, next(detail)).setup().get();
		for (int id : new int[] { R.id.tuwen_buy, R.id.tuwen_shoucang }) {
			tuwen.findViewById(id).performClick();
			assertEquals(Login.class.getName(), next(tuwen).getComponent().getClassName());
		}
		detail.findViewById(R.id.buynow_btn).performClick();
		Intent confirmIntent = next(detail);
		// The same confirm intent is used twice: once logged out, and again after login to test
		// the points check.
		Confirm loggedOut = Robolectric.buildActivity(Confirm.class, confirmIntent).setup().get();
		loggedOut.findViewById(R.id.confirm_submit).performClick();
		assertEquals(Login.class.getName(), next(loggedOut).getComponent().getClassName());

		// the member's 2600 points don't reach the set's 3000
		login("13800138000", "123456");
		int points = member(1).getInt("points"), stock = goods(2).getInt("goods_num");
		assertTrue(points < goods(2).getInt("price"));
		Confirm poor = Robolectric.buildActivity(Confirm.class, confirmIntent).setup().get();
		poor.findViewById(R.id.confirm_submit).performClick();
		// The screen finishes even when the exchange is refused. Nothing is started, and the
		// member's points and the goods' stock stay as they were.
		assertTrue(AppRun.waitFor(poor::isFinishing));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(next(poor));
		assertEquals(points, member(1).getInt("points"));
		assertEquals(stock, goods(2).getInt("goods_num"));
	}

	@Test
	public void anExpiredSessionLogsTheUserOut() throws Exception {
		login("13800138000", "123456");
		backend.data().put("sessions", new JSONArray()); // the server forgets every login
		PointExchangeList list = Robolectric.buildActivity(PointExchangeList.class).setup().get();
		assertTrue(AppRun.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		// Logging out after the refusal empties the stored token, and the list shows its
		// empty-result view.
		assertEquals("", PreferenceUtils.getPreference(list, "user", "token"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.result_relative).getVisibility());

		PointGoodsDetail detail = detail(fromList("海底捞小食拼盘兑换券"));
		// Opening the detail also meets the invalid session, and logging out clears the city name,
		// so favouriting then asks for login.
		assertTrue(AppRun.waitFor(() -> KuLifeApplication.getInstance().getCityName() == null));
		detail.favorButton.performClick();
		assertEquals(Login.class.getName(), next(detail).getComponent().getClassName());
	}

	@Test
	public void exchangeHistoryLoadsEachPageOnceAtTheBottom() throws Exception {
		login("13800138000", "123456");
		// Ten more exchanges are added for member 1 with ids 301–310. The first page holds 10, so
		// at least one more page has to load.
		for (int i = 1; i <= 10; i++) {
			add("exchanges", new JSONObject().put("id", 300 + i).put("member_id", 1).put("goods_id", 2)
					.put("code", "9000000000" + (10 + i)).put("status", 1).put("gmt_create", "2025-04-01 10:00:00"));
		}
		int total = mine("exchanges", 1);
		PointExchangeList list = Robolectric.buildActivity(PointExchangeList.class).setup().get();
		assertTrue(AppRun.waitFor(() -> list.points.size() == 10));
		ListView view = list.pointListView;
		for (int scroll = 0; scroll < 3; scroll++) { // the user flicks to the bottom again while it loads
			// onScroll with the last row visible and then an idle state is what the list treats as
			// reaching the bottom. Doing it three times while a page is still loading must not
			// fetch it twice.
			shadowOf(view).getOnScrollListener().onScroll(view, 0, list.points.size(), list.points.size());
			shadowOf(view).getOnScrollListener().onScrollStateChanged(view, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// Waiting a second lets every pending load finish. The list must then hold each record
		// exactly once, as many as the backend has for the member.
		AppRun.settle(1000);
		assertEquals(total, list.points.size());
		assertEquals(total, rows(view).size());
	}

	// ---- helpers ----

	private static PointGoods mall() throws Exception {
		PointGoods mall = Robolectric.buildActivity(PointGoods.class).setup().get();
		// Waits until the list is visible and both cateState and areaState equal 1. That is the
		// point the filter tests treat as loaded before they open the trees.
		assertTrue(AppRun.waitFor(() -> mall.pullListView.getVisibility() == View.VISIBLE && mall.cateState == 1 && mall.areaState == 1));
		return mall;
	}

	/** Opens the mall and taps the goods' row; the intent the row started. */
	private static Intent fromList(String name) throws Exception {
		// The mall is opened fresh each time; the started intent is the one for the goods' detail.
		return tapRow(mall().pullListView, name);
	}

	/** A goods as other screens hand it over (MyFavor, the exchange record): just its ids. */
	private static Intent goodsIntent(int goodsId, int storeId) {
		Product product = new Product();
		product.setGoodsId(goodsId);
		product.setStoreId(storeId);
		return new Intent(KuLifeApplication.getInstance(), PointGoodsDetail.class).putExtra("goods", product);
	}

	private static PointGoodsDetail detail(Intent intent) throws Exception {
		PointGoodsDetail detail = Robolectric.buildActivity(PointGoodsDetail.class, intent).setup().get();
		// The loading layout goes when the detail arrives. The extra 300 ms lets the requests that
		// follow it finish.
		assertTrue(AppRun.waitFor(() -> detail.loadingLayout.getVisibility() == View.GONE));
		AppRun.settle(300);
		return detail;
	}

	private static PointExchangeDetail record(int id) throws Exception {
		Intent intent = new Intent(KuLifeApplication.getInstance(), PointExchangeDetail.class).putExtra("id", id);
		PointExchangeDetail record = Robolectric.buildActivity(PointExchangeDetail.class, intent).setup().get();
		// detailModel is set once the record has come from the backend.
		assertTrue(AppRun.waitFor(() -> record.detailModel != null));
		return record;
	}

	/** Signs in through the Login screen, as the user does. */
	private static void login(String phone, String password) throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		assertTrue(AppRun.waitFor(login::isFinishing));
		// A non-null city name is what these tests take as the sign that the login succeeded.
		assertTrue(KuLifeApplication.getInstance().getCityName() != null);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of each list row (headers and footers left out), joined by spaces. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are skipped. Each row is built anew by getView with no recycled
		// view.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(String.join(" ", texts(adapter.getView(i, null, list), new ArrayList<>())));
		}
		return rows;
	}

	private static List<String> texts(View view, List<String> texts) {
		// Hidden views are skipped together with all their children, and empty texts are left out,
		// so rows hold only what the user sees.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), texts);
				}
			}
		}
		return texts;
	}

	/** Taps the first row whose texts start with the given text; for a list of goods, the intent it started. */
	private static Intent tapRow(ListView list, String start) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(start)) {
				// rows() left the headers out, so the adapter position is the row's index plus the
				// header count.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
				// Returns the next started activity and takes it off the queue, or null when the
				// tap started nothing.
				return shadowOf((Activity) list.getContext()).getNextStartedActivity();
			}
		}
		// Fails with the list of row texts when no row starts with the given text.
		throw new AssertionError("no row " + start + " in " + rows);
	}

	// ---- the stand-in's data ----

	private static List<JSONObject> rows(String collection, Predicate<JSONObject> which) {
		JSONArray all = backend.data().optJSONArray(collection);
		List<JSONObject> rows = new ArrayList<>();
		// The rows returned are the live objects, so a later read through them shows changes the
		// backend made after this call.
		for (int i = 0; i < all.length(); i++) {
			if (which.test(all.optJSONObject(i))) {
				rows.add(all.optJSONObject(i));
			}
		}
		return rows;
	}

	private static JSONObject goods(int id) {
		// Throws when no row has the id, since get(0) needs at least one match.
		return rows("point_goods", g -> g.optInt("id") == id).get(0);
	}

	private static JSONObject member(int id) {
		return rows("members", m -> m.optInt("id") == id).get(0);
	}

	private static int onSaleGoods() {
		// A missing sale_status counts as on sale, as 1.
		return rows("point_goods", g -> g.optInt("sale_status", 1) == 1).size();
	}

	private static int mine(String collection, int memberId) {
		return rows(collection, row -> row.optInt("member_id") == memberId).size();
	}

	private static boolean hasFavourite(int memberId, int goodsId) {
		// Only type 1 favourites count, matched on member and target goods.
		return !rows("favorites", f -> f.optInt("member_id") == memberId && f.optInt("type") == 1 && f.optInt("target_id") == goodsId).isEmpty();
	}

	private static void add(String collection, JSONObject row) throws Exception {
		// Appends to the live collection, so screens opened afterwards see the row until restore
		// puts the seed back.
		backend.data().getJSONArray(collection).put(row);
	}
}
