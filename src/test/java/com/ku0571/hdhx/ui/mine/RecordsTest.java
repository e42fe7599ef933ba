/*
 * Drives the member's record screens under Robolectric as a user would, then checks both what
 * their lists show and what the AppBackend data holds afterwards. Each test signs in through the
 * Login screen, builds a screen activity, and waits with AppRun.waitFor until its asynchronous
 * load fills an adapter or shows an empty layout. Rows are found by their visible texts through
 * rowWith. Taps, long presses, swipes and drags are sent as MotionEvents, followed by idling the
 * main looper. The helpers rows, row and find read and change the live JSON collections of
 * AppBackend, so a test can seed its own rows before signing in and inspect the server's state
 * after an action.
 */
package com.ku0571.hdhx.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.util.PreferenceUtils;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
 * The member-record screens (orders, order detail and review, coupons, favourites, bills, bank
 * cards, points) against the backend stand-in, logged in as the seeded member 13800138000.
 * Rows a test changes are its own, added to the stand-in's data first, so the seeded ones stay.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void forgetUndelivered() {
		PendingAnswers.forgetUndelivered();
	}

	/**
	 * Starts the backend once for the whole class; the rows helper calls AppBackend.start() again
	 * each time to reach its data.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		AppBackend.start();
	}

	// ---- one test per job ----

	@Test
	public void ordersByReviewState() throws Exception {
		// Every test signs in as the seeded member unless it made its own member with addMember
		// first.
		signIn("13800138000", "123456");
		// setup() runs create, start and resume, and visible() attaches the window, so list rows
		// get laid out and rowTexts can read them as children.
		MyOrder screen = Robolectric.buildActivity(MyOrder.class).setup().visible().get();
		// The first segment shows rated orders; the load is asynchronous, so the test waits until
		// the rated list has rows before reading them.
		assertTrue(AppRun.waitFor(() -> screen.ratedListView.getCount() > 0));
		List<String> rated = rowTexts(screen.ratedListView);
		assertTrue(rated.toString(), rated.contains("海底捞100元代金券") && rated.contains("总价：88元") && rated.contains("数量：1"));
		assertFalse(rated.contains("未评价"));

		// Segment child 1 switches to unrated orders, which fill a separate list view and adapter.
		screen.statusSegment.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> screen.unratedListView.getCount() > 0));
		List<String> unrated = rowTexts(screen.unratedListView);
		assertTrue(unrated.toString(), unrated.contains("知味观小笼包套餐") && unrated.contains("总价：39元") && unrated.contains("数量：2"));
		assertFalse(unrated.contains("已评价") || unrated.contains("海底捞100元代金券"));
	}

	@Test
	public void orderDetailThenWriteReview() throws Exception {
		// Adds order 901 with status 3, which the screen lists as unrated; after the review the
		// server must move it to status 4, as the end of the test asserts.
		rows("orders").put(new JSONObject("{\"id\":901,\"member_id\":1,\"goods_id\":106,\"store_id\":1,\"goods_name\":\"知味观早茶双人券\","
				+ "\"logo_path\":\"deal/106.jpg\",\"goods_num\":1,\"amount\":\"30\",\"status\":3,\"code\":\"201503200901\",\"mobile\":\"13800138000\","
				+ "\"consume_amount\":\"40.00\",\"save_amount\":\"10.00\",\"pay_amount\":\"30.00\",\"gmt_create\":\"2025-03-20 09:00:00\"}"));
		signIn("13800138000", "123456");
		MyOrder orders = Robolectric.buildActivity(MyOrder.class).setup().visible().get();
		orders.statusSegment.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> orders.unratedListView.getCount() > 0));
		clickRow(orders.unratedListView, "知味观早茶双人券");
		// Robolectric records started activities instead of launching them, so the test takes the
		// Intent and builds OrderDetail from it itself.
		Intent detailIntent = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detailIntent.getComponent().getClassName());

		OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, detailIntent).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> "知味观早茶双人券".equals(detail.titleText.getText().toString())));
		List<String> shown = AppRun.visibleTexts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains(deal(106).optString("summary")));
		// The deal link carries the order's goods_id 106 and store_id 1 as goodsId and shopId,
		// matching the row inserted above.
		detail.findViewById(R.id.orderdetail_relative).performClick();
		Intent dealIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), dealIntent.getComponent().getClassName());
		assertEquals(106, dealIntent.getIntExtra("goodsId", 0));
		assertEquals(1, dealIntent.getIntExtra("shopId", 0));

		assertEquals(View.VISIBLE, detail.commentText.getVisibility());
		detail.commentText.performClick();
		Intent writeIntent = shadowOf(detail).getNextStartedActivity();
		WriteComment write = Robolectric.buildActivity(WriteComment.class, writeIntent).setup().visible().get();
		write.ratingBar.setRating(4);
		write.contentEdit.setText("早茶很新鲜");
		write.submitButton.performClick();
		assertTrue(AppRun.waitFor(write::isFinishing));
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// A rating of 4 on the bar is stored as the text "4.0" in the new last comment row, and
		// the order row's status moves from 3 to 4.
		assertEquals(4, row("orders", 901).getInt("status"));
		JSONObject comment = last(rows("comments"));
		assertEquals("早茶很新鲜", comment.getString("content"));
		assertEquals("4.0", comment.getString("score"));
	}

	@Test
	public void couponsByStatusAndDelete() throws Exception {
		// Coupon 901 is unused (status 1), so it appears in the first segment; it is the one
		// deleted later, so the seeded coupons stay untouched.
		rows("coupons").put(new JSONObject("{\"id\":901,\"member_id\":1,\"name\":\"测试8元券\",\"price\":\"8\",\"status\":1,"
				+ "\"gmt_start\":\"2025-01-01 00:00:00\",\"gmt_end\":\"2030-06-30 23:59:59\"}"));
		signIn("13800138000", "123456");
		MyCoupon screen = Robolectric.buildActivity(MyCoupon.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> screen.couponAdapter.getCount() > 0));
		List<String> unused = rowTexts(screen.couponListView);
		// The unused segment shows the seeded 20-yuan coupon with its validity range; coupons from
		// the other two segments must be absent.
		assertTrue(unused.toString(), unused.contains("满100减20代金券") && unused.contains("20元") && unused.contains("有效期：2025-01-01至2030-12-31"));
		assertFalse(unused.contains("10元无门槛券") || unused.contains("新春5元红包") || unused.contains("已使用"));

		// Segment 1 holds the used coupon and segment 2 the expired one, each labelled as such in
		// its row.
		screen.statusSegment.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> rowTexts(screen.couponListView).contains("10元无门槛券")));
		assertFalse(rowTexts(screen.couponListView).contains("满100减20代金券"));
		screen.statusSegment.getChildAt(2).performClick();
		assertTrue(AppRun.waitFor(() -> rowTexts(screen.couponListView).contains("新春5元红包")));
		assertTrue(rowTexts(screen.couponListView).contains("已过期"));

		screen.statusSegment.getChildAt(0).performClick();
		assertTrue(AppRun.waitFor(() -> rowTexts(screen.couponListView).contains("测试8元券")));
		// The count is taken before deleting, so the check can require exactly one fewer row.
		int count = screen.couponAdapter.getCount();
		// The long press opens a dialog whose delete_tv removes the coupon on the server; on
		// success the adapter drops the row and row() finds nothing.
		longPressRow(screen.couponListView, "测试8元券");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.delete_tv).performClick();
		assertTrue(AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(count - 1, screen.couponAdapter.getCount());
		assertFalse(rowTexts(screen.couponListView).contains("测试8元券"));
		assertEquals(null, row("coupons", 901));
	}

	@Test
	public void favouritesListAndSwipeDelete() throws Exception {
		// Favourite 901 is a type 3 favourite of deal 102; swiping it away must remove this row
		// from the data.
		rows("favorites").put(new JSONObject("{\"id\":901,\"member_id\":1,\"type\":3,\"target_id\":102,\"gmt_create\":\"2025-03-20 10:00:00\"}"));
		signIn("13800138000", "123456");
		MyFavor screen = Robolectric.buildActivity(MyFavor.class).setup().visible().get();
		// Tab 0 lists favourite deals in shopListView through shopAdapter, and at least two deal
		// rows are expected.
		assertTrue(AppRun.waitFor(() -> screen.shopAdapter.getCount() >= 2));
		List<String> deals = rowTexts(screen.shopListView);
		assertTrue(deals.toString(), deals.contains("海底捞100元代金券") && deals.contains("海底捞双人套餐"));

		// Tab 1 lists favourite shops, held in couponListView and couponAdapter; the expected name
		// and average-cost text are read from shop 2 in the data rather than written out.
		screen.tabSegment.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> screen.couponAdapter.getCount() > 0));
		List<String> shops = rowTexts(screen.couponListView);
		assertTrue(shops.toString(), shops.contains(shop(2).optString("name")) && shops.contains("人均" + shop(2).optString("avg_cost") + "元"));
		// Tab 2 lists favourite goods with their price in points.
		screen.tabSegment.getChildAt(2).performClick();
		assertTrue(AppRun.waitFor(() -> screen.goodsAdapter.getCount() > 0));
		List<String> goods = rowTexts(screen.goodsListView);
		assertTrue(goods.toString(), goods.contains("海底捞小食拼盘兑换券") && goods.contains("800积分"));

		screen.tabSegment.getChildAt(0).performClick();
		int count = screen.shopAdapter.getCount();
		// swipeRow asserts that the row slid open before the test presses its delete button.
		View row = swipeRow(screen.shopListView, "海底捞双人套餐");
		row.findViewById(R.id.delete).performClick();
		assertTrue(AppRun.waitFor(() -> screen.shopAdapter.getCount() == count - 1));
		assertFalse(rowTexts(screen.shopListView).contains("海底捞双人套餐"));
		assertEquals(null, row("favorites", 901));
	}

	@Test
	public void consumeRecordsByPeriod() throws Exception {
		signIn("13800138000", "123456");
		ConsumeRecord screen = Robolectric.buildActivity(ConsumeRecord.class).setup().visible().get();
		// The first segment lists rated bills, each row showing shop, amount and a rated label.
		assertTrue(AppRun.waitFor(() -> screen.ratedAdapter.getCount() > 0));
		List<String> rated = rowTexts(screen.ratedListView);
		assertTrue(rated.toString(), rated.contains("商家  海底捞火锅(武林店)") && rated.contains("金额  88.00") && rated.contains("  已评价"));
		assertFalse(rated.contains("  未评价"));

		screen.segmentSelector.getChildAt(1).performClick();
		// unratedAdapter stays null until the unrated segment is first opened, so the wait checks
		// for null before counting.
		assertTrue(AppRun.waitFor(() -> screen.unratedAdapter != null && screen.unratedAdapter.getCount() > 0));
		List<String> unrated = rowTexts(screen.unratedListView);
		assertTrue(unrated.toString(), unrated.contains("商家  知味观(武林店)") && unrated.contains("  未评价"));
		assertFalse(unrated.contains("商家  新白鹿餐厅(朝晖店)"));

		// timeSwitch opens a period dialog; thryueago picks the three-months-ago period, which
		// relabels the switch and reloads, so the recent unrated bill gives way to an older one
		// worth 600 points.
		screen.timeSwitch.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.thryueago).performClick();
		assertEquals("三个月前", screen.timeSwitch.getText().toString());
		assertTrue(AppRun.waitFor(() -> rowTexts(screen.unratedListView).contains("商家  新白鹿餐厅(朝晖店)")));
		List<String> older = rowTexts(screen.unratedListView);
		assertTrue(older.toString(), older.contains("积分  600") && !older.contains("商家  知味观(武林店)"));
	}

	@Test
	public void bankCardsListAddAndDisable() throws Exception {
		signIn("13800138000", "123456");
		MyPurse purse = Robolectric.buildActivity(MyPurse.class).setup().visible().get();
		// At least two seeded cards are expected, a debit and a credit card, each shown by its
		// last four digits.
		assertTrue(AppRun.waitFor(() -> purse.purseAdapter.getCount() >= 2));
		List<String> cards = rowTexts(purse.purseList);
		assertTrue(cards.toString(), cards.contains("工商银行") && cards.contains("尾号 3445 储蓄卡") && cards.contains("尾号 7812 信用卡"));

		purse.findViewById(R.id.purse_add).performClick();
		Intent addIntent = shadowOf(purse).getNextStartedActivity();
		AddCard add = Robolectric.buildActivity(AddCard.class, addIntent).setup().visible().get();
		// A 19-digit number, the top of the 12-19 digit rule; its row later shows the last four
		// digits, 0123.
		add.cardInput.setText("6227001234567890123");
		add.cardConfirmInput.setText("6227001234567890123");
		add.findViewById(R.id.add_tv).performClick();
		assertTrue(AppRun.waitFor(add::isFinishing));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not deliver AddCard's result to MyPurse by itself, so the test hands
		// over the result code and Intent that AddCard set, then settles so the list reloads.
		shadowOf(purse).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		AppRun.settle(100);
		assertTrue(rowTexts(purse.purseList).contains("建设银行"));
		assertTrue(rowTexts(purse.purseList).contains("尾号 0123 储蓄卡"));

		int count = purse.purseAdapter.getCount();
		swipeRow(purse.purseList, "尾号 0123 储蓄卡").findViewById(R.id.delete).performClick();
		assertTrue(AppRun.waitFor(() -> purse.purseAdapter.getCount() == count - 1));
		assertFalse(rowTexts(purse.purseList).contains("尾号 0123 储蓄卡"));
		// Swipe-deleting a card leaves its row in the data with status 0, so the row is found by
		// card number rather than by id.
		assertEquals(0, find("bank_cards", "card_no", "6227001234567890123").getInt("status"));
	}

	@Test
	public void pointsBalanceAndLog() throws Exception {
		signIn("13800138000", "123456");
		MyPoint point = Robolectric.buildActivity(MyPoint.class).setup().visible().get();
		// The expected balance is the member's points from the data turned into text, so the test
		// follows whatever the seed holds.
		String balance = String.valueOf(row("members", 1).getInt("points"));
		assertTrue(AppRun.waitFor(() -> balance.equals(point.scoreText.getText().toString())));

		point.findViewById(R.id.point_detail).performClick();
		Intent detailIntent = shadowOf(point).getNextStartedActivity();
		PointDetail detail = Robolectric.buildActivity(PointDetail.class, detailIntent).setup().visible().get();
		// Income fills listView and, after segment 1, expense fills listView2; each list must not
		// show the other's signed amounts.
		assertTrue(AppRun.waitFor(() -> detail.incomeAdapter.getCount() > 0));
		List<String> income = rowTexts(detail.listView);
		assertTrue(income.toString(), income.contains("注册赠送") && income.contains("+2000") && income.contains("2025-01-05 10:00:00"));
		assertFalse(income.contains("-5000"));

		detail.segmentSelector.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> detail.expenseAdapter.getCount() > 0));
		List<String> expense = rowTexts(detail.listView2);
		assertTrue(expense.toString(), expense.contains("50元话费充值卡") && expense.contains("-5000"));
		assertFalse(expense.contains("+2000"));
	}

	// ---- the rules, branches and error paths these jobs rest on ----

	@Test
	public void reviewNeedsTextAndRatingAndShowsTheServersRefusal() throws Exception {
		signIn("13800138000", "123456");
		// Order 12 is one the server treats as already reviewed, as the final toast shows.
		Intent intent = new Intent().putExtra("orderId", 12);
		WriteComment write = Robolectric.buildActivity(WriteComment.class, intent).setup().visible().get();
		// Submit stays disabled until the content has non-blank text; three spaces alone keep it
		// off.
		assertFalse(write.submitButton.isEnabled());
		write.contentEdit.setText("   ");
		assertFalse(write.submitButton.isEnabled());
		write.contentEdit.setText("服务很好");
		assertTrue(write.submitButton.isEnabled());
		// Four characters leave 496, so the counter counts down from a 500-character limit.
		assertEquals("您还能输入496个字", write.wordCountView.getText().toString());

		// The comment count taken here shows that neither refused submission adds a row.
		int comments = rows("comments").length();
		write.submitButton.performClick();
		// With text but no rating, the click is refused with a toast, and after 300 ms the
		// comments collection is unchanged.
		assertEquals("您还没有评分", ShadowToast.getTextOfLatestToast());
		AppRun.settle(300);
		assertEquals(comments, rows("comments").length());

		// Setting the rating updates scoreView to the float text "3.0" before submitting.
		write.ratingBar.setRating(3);
		assertEquals("3.0", write.scoreView.getText().toString());
		write.submitButton.performClick();
		// The server refuses order 12, and the screen stays open with the server's message instead
		// of finishing.
		assertTrue(AppRun.waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(write.isFinishing());
		assertEquals(comments, rows("comments").length());
	}

	@Test
	public void expiredLoginIsDroppedAndToldToTheUser() throws Exception {
		signIn("13800138000", "123456");
		// The city name is set to "expired-token" before MyPoint loads; the test then expects the
		// expired-login toast, the stored token cleared, and a later screen finding the city name
		// null while showing its empty layout.
		KuLifeApplication.getInstance().setCityName("expired-token");
		MyPoint point = Robolectric.buildActivity(MyPoint.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", PreferenceUtils.getPreference(point, "user", "token"));

		ConsumeRecord records = Robolectric.buildActivity(ConsumeRecord.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> KuLifeApplication.getInstance().getCityName() == null));
		assertEquals(View.VISIBLE, records.recordLayout.getVisibility());
	}

	@Test
	public void emptyListsShowTheirPrompts() throws Exception {
		// Member 901 owns no rows in any collection, so every list it opens comes back empty.
		addMember(901, "13700137001");
		// MainActivity is built before signing in so that it exists when the coupon screen's buy
		// button sends the user back, where the discover tab must be checked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn("13700137001", "123456");

		MyOrder orders = Robolectric.buildActivity(MyOrder.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> orders.orderLayout.getVisibility() == View.VISIBLE));
		MyPurse purse = Robolectric.buildActivity(MyPurse.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> purse.bindLayout.getVisibility() == View.VISIBLE));
		// With no cards, the list is hidden and bind_tv opens AddCard instead.
		assertEquals(View.GONE, purse.purseList.getVisibility());
		purse.findViewById(R.id.bind_tv).performClick();
		assertEquals(AddCard.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
		MyFavor favor = Robolectric.buildActivity(MyFavor.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> favor.shopLayout.getVisibility() == View.VISIBLE));
		ConsumeRecord records = Robolectric.buildActivity(ConsumeRecord.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> records.recordLayout.getVisibility() == View.VISIBLE));
		PointDetail points = Robolectric.buildActivity(PointDetail.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> points.emptyLayout1.getVisibility() == View.VISIBLE));

		MyCoupon coupons = Robolectric.buildActivity(MyCoupon.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> coupons.couponLayout.getVisibility() == View.VISIBLE));
		coupons.findViewById(R.id.buy_tv).performClick();
		assertTrue(coupons.isFinishing());
		assertTrue(((RadioButton) main.findViewById(R.id.discoverBtn)).isChecked());
	}

	@Test
	public void addCardChecksTheNumberBeforeAndAfterSending() throws Exception {
		signIn("13800138000", "123456");
		AddCard add = Robolectric.buildActivity(AddCard.class).setup().visible().get();
		View save = add.findViewById(R.id.add_tv);
		// An empty field is rejected first, then an 8-digit number fails the 12-19 digit rule,
		// then two differing 19-digit numbers fail the match check; each refusal shows its own
		// toast.
		save.performClick();
		assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
		add.cardInput.setText("62220202");
		add.cardConfirmInput.setText("62220202");
		save.performClick();
		assertEquals("银行卡卡号为12-19位数字", ShadowToast.getTextOfLatestToast());
		add.cardInput.setText("6222020200112233445");
		add.cardConfirmInput.setText("6222020200112233446");
		save.performClick();
		assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());

		// clearCardButton2 is visible while the confirm field has text, and it empties only that
		// field.
		assertEquals(View.VISIBLE, add.clearCardButton2.getVisibility());
		add.clearCardButton2.performClick();
		assertEquals("", add.cardConfirmInput.getText().toString());
		add.cardConfirmInput.setText("6222020200112233445");
		save.performClick();
		// Both fields now agree on a valid number ending in 3445, the same tail as a seeded debit
		// card; the server refuses it as already bound, so AddCard stays open.
		assertTrue(AppRun.waitFor(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(add.isFinishing());
	}

	@Test
	public void refusedDeletesSayWhy() throws Exception {
		// Coupon 902 and favourite 902 are added so that both screens list them, then removed from
		// the data after loading, so the deletes reach a server that no longer has them.
		rows("coupons").put(new JSONObject("{\"id\":902,\"member_id\":1,\"name\":\"测试6元券\",\"price\":\"6\",\"status\":1,"
				+ "\"gmt_start\":\"2025-01-01 00:00:00\",\"gmt_end\":\"2030-06-30 23:59:59\"}"));
		rows("favorites").put(new JSONObject("{\"id\":902,\"member_id\":1,\"type\":3,\"target_id\":106,\"gmt_create\":\"2025-03-21 10:00:00\"}"));
		signIn("13800138000", "123456");
		MyCoupon coupons = Robolectric.buildActivity(MyCoupon.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> rowTexts(coupons.couponListView).contains("测试6元券")));
		MyFavor favor = Robolectric.buildActivity(MyFavor.class).setup().visible().get();
		String dealName = deal(106).getString("name");
		assertTrue(AppRun.waitFor(() -> rowTexts(favor.shopListView).contains(dealName)));
		remove("coupons", row("coupons", 902));
		remove("favorites", row("favorites", 902));

		longPressRow(coupons.couponListView, "测试6元券");
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
		// A refused coupon delete keeps the row and shows the failure toast.
		assertTrue(AppRun.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(rowTexts(coupons.couponListView).contains("测试6元券"));

		swipeRow(favor.shopListView, dealName).findViewById(R.id.delete).performClick();
		// A refused favourite delete shows the server's message, yet the row still leaves the
		// list.
		assertTrue(AppRun.waitFor(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(rowTexts(favor.shopListView).contains(dealName));
	}

	@Test
	public void couponListLoadsTheNextPageAtTheEnd() throws Exception {
		// Member 902 gets twelve coupons, ids 911 to 922; the first page brings 10, and scrolling
		// to the end loads the remaining 2, for a total of 12.
		addMember(902, "13700137002");
		for (int i = 1; i <= 12; i++) {
			rows("coupons").put(new JSONObject("{\"id\":" + (910 + i) + ",\"member_id\":902,\"name\":\"分页券" + i + "\",\"price\":\"" + i
					+ "\",\"status\":1,\"gmt_start\":\"2025-01-01 00:00:00\",\"gmt_end\":\"2030-06-30 23:59:59\"}"));
		}
		signIn("13700137002", "123456");
		MyCoupon coupons = Robolectric.buildActivity(MyCoupon.class).setup().visible().get();
		assertTrue(AppRun.waitFor(() -> coupons.couponAdapter.getCount() == 10));
		scrollToEnd(coupons.couponListView);
		assertTrue(AppRun.waitFor(() -> coupons.couponAdapter.getCount() == 12));
		// rowTexts only sees rows that are on screen, so the list is scrolled to its end again
		// before looking for the first coupon.
		scrollToEnd(coupons.couponListView);
		assertTrue(rowTexts(coupons.couponListView).contains("分页券1"));
	}

	@Test
	public void reviewedBillMovesToRatedOnReturn() throws Exception {
		addMember(903, "13700137003");
		// The bill is dated one day back (86400000 ms) in the data's date format, so it is recent
		// enough to be listed without changing the period.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
		rows("bills").put(new JSONObject("{\"id\":903,\"member_id\":903,\"store_id\":1,\"store_name\":\"测试小馆\",\"pay_amount\":\"66.00\","
				+ "\"type\":1,\"status\":0,\"gmt_create\":\"" + yesterday + "\"}"));
		signIn("13700137003", "123456");
		ActivityController<ConsumeRecord> controller = Robolectric.buildActivity(ConsumeRecord.class).setup().visible();
		ConsumeRecord records = controller.get();
		records.segmentSelector.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> rowTexts(records.unratedListView).contains("商家  测试小馆")));
		// record_btn on the unrated row opens WriteComment with the bill id 903 as orderId.
		rowWith(records.unratedListView, "商家  测试小馆").findViewById(R.id.record_btn).performClick();
		Intent writeIntent = shadowOf(records).getNextStartedActivity();
		assertEquals(903, writeIntent.getIntExtra("orderId", 0));
		// The records screen is paused and stopped while the review is written, then restarted and
		// resumed; that return is what must reload both lists.
		controller.pause().stop();

		WriteComment write = Robolectric.buildActivity(WriteComment.class, writeIntent).setup().visible().get();
		write.ratingBar.setRating(5);
		write.contentEdit.setText("味道不错");
		write.submitButton.performClick();
		assertTrue(AppRun.waitFor(write::isFinishing));
		controller.restart().resume();

		assertTrue(AppRun.waitFor(() -> rowTexts(records.ratedListView).contains("商家  测试小馆")));
		// With the bill rated, the empty layout is hidden on the rated segment and shown again on
		// the unrated one, which now has no bills for this member.
		assertEquals(View.GONE, records.recordLayout.getVisibility());
		records.segmentSelector.getChildAt(1).performClick();
		assertTrue(AppRun.waitFor(() -> records.recordLayout.getVisibility() == View.VISIBLE));
		assertFalse(rowTexts(records.unratedListView).contains("商家  测试小馆"));
	}

	@Test
	public void dealUnfavouredInItsDetailLeavesTheList() throws Exception {
		// Favourite 903, of deal 108, is added so that one row that must survive the removal of
		// another is on the list.
		rows("favorites").put(new JSONObject("{\"id\":903,\"member_id\":1,\"type\":3,\"target_id\":108,\"gmt_create\":\"2025-03-22 10:00:00\"}"));
		signIn("13800138000", "123456");
		MyFavor favor = Robolectric.buildActivity(MyFavor.class).setup().visible().get();
		String newest = deal(108).getString("name");
		assertTrue(AppRun.waitFor(() -> rowTexts(favor.shopListView).contains(newest)));
		clickRow(favor.shopListView, "海底捞100元代金券");
		Intent detail = shadowOf(favor).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("goodsId", 0));
		// YouhuiDetail answers an unfavoured deal with its list position as the result code.
		shadowOf(favor).receiveResult(detail, detail.getIntExtra("position", 0), null);
		List<String> left = rowTexts(favor.shopListView);
		assertFalse(left.contains("海底捞100元代金券"));
		assertTrue(left.contains(newest));
	}

	// ---- helpers: the user's actions and the stand-in's data ----

	/** Logs in through the Login screen, as a member does (the app keeps the token it gets). */
	static void signIn(String mobile, String password) throws Exception {
		// Login is set up but not made visible; the helper returns only once Login finishes, which
		// the tests treat as signed in.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.accountInput.setText(mobile);
		login.pwdInput.setText(password);
		login.findViewById(R.id.login_login).performClick();
		assertTrue(AppRun.waitFor(login::isFinishing));
	}

	/** The texts shown by the list's rows (its data rows that are on screen). */
	static List<String> rowTexts(ListView list) {
		// Idling the main looper first runs posted adapter updates and layouts, so the children
		// reflect the latest data.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<>();
		// Only attached child views are read, so rows scrolled off screen are not included.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.addAll(AppRun.visibleTexts(list.getChildAt(i)));
		}
		return texts;
	}

	/** The on-screen row showing the text. */
	static View rowWith(ListView list, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The error lists every shown text, so a failing test tells what the list held.
		throw new AssertionError("no row shows " + text + ": " + rowTexts(list));
	}

	static void clickRow(ListView list, String text) {
		View row = rowWith(list, text);
		// performItemClick with the row's adapter position and id fires the list's item click
		// listener as a tap would, without any touch events.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Presses on the row and holds until the long-press fires. */
	static void longPressRow(ListView list, String text) {
		View row = rowWith(list, text);
		// The press lands in the middle of the row, at half the list's width.
		float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for two seconds of looper time lets the long-press timeout pass before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the row to the left, as a finger does, so that its delete button slides in. */
	static View swipeRow(ListView list, String text) {
		View row = rowWith(list, text);
		// The drag starts at 80% of the list width, and six moves of 10% each, 16 ms apart, end at
		// 20%; the lift at 80% minus 60% is also at 20%, so on a 480-px list the drag runs from
		// 384 to 96.
		float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.8f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 6; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, from - step * list.getWidth() * 0.1f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, from - list.getWidth() * 0.6f, y, 0));
		// One second of idling lets the row's slide finish before getScrollX is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("the row slid open", row.getScrollX() > 0);
		return row;
	}

	/** A member of the stand-in with nothing of their own yet, password 123456. */
	static void addMember(int id, String mobile) throws Exception {
		// The row starts with zero points and nothing owned; its id is also the member_id that
		// tests give to rows they add for this member.
		rows("members").put(new JSONObject("{\"id\":" + id + ",\"mobile\":\"" + mobile + "\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\","
				+ "\"name\":\"测试" + id + "\",\"sex\":\"1\",\"birthday\":\"1990-01-01\",\"avatar_path\":\"\",\"points\":0}"));
	}

	/**
	 * Matches by object identity, not by content, so the row must be the very object held in the
	 * array, as row() returns; a row that is not found is ignored.
	 */
	static void remove(String collection, JSONObject row) throws Exception {
		JSONArray rows = rows(collection);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.get(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** Drags the list upwards until its last row is on screen, then lets it settle. */
	static void scrollToEnd(ListView list) {
		// Each try is one drag from 80% to 20% of the list height in ten moves 50 ms apart,
		// lifting at 600 ms; on an 800-px list each move is 48 px. After ten tries it returns even
		// if the end was not reached.
		for (int tries = 0; tries < 10; tries++) {
			float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.2f;
			long down = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int step = 1; step <= 10; step++) {
				list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, from - (from - to) * step / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, to, 0));
			// The two-second idle lets the fling stop, and lets any next-page load that reaching
			// the end triggers arrive, before the position is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			if (list.getLastVisiblePosition() >= list.getCount() - 1) {
				return;
			}
		}
	}

	static JSONArray rows(String collection) throws Exception {
		// Returns the live array from AppBackend's data, so puts and removes here change what the
		// server answers, and changes the server makes show up here.
		return AppBackend.start().data().getJSONArray(collection);
	}

	static JSONObject find(String collection, String field, Object value) throws Exception {
		JSONArray rows = rows(collection);
		for (int i = 0; i < rows.length(); i++) {
			// Compares text forms, so an int id matches a numeric or a string field alike; the
			// first match wins, and null means none.
			if (rows.getJSONObject(i).optString(field).equals(String.valueOf(value))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject row(String collection, int id) throws Exception {
		return find(collection, "id", id);
	}

	static JSONObject last(JSONArray rows) throws Exception {
		// Assumes at least one row; tests use it to read the row the server appended most
		// recently.
		return rows.getJSONObject(rows.length() - 1);
	}

	/**
	 * Deals and shops are looked up by id in their own collections, so tests compare with seeded
	 * values instead of repeating them.
	 */
	static JSONObject deal(int id) throws Exception {
		return row("deals", id);
	}

	static JSONObject shop(int id) throws Exception {
		return row("shops", id);
	}
}
