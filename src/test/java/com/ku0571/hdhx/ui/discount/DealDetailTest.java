/*
 * Drives the deal pages under Robolectric against a local backend started once per class, checking
 * what each page shows, which screen each tap opens with which extras, and how favourites and
 * shares behave. Pages are opened through youhui or vendor, which wait for the deal and then for
 * every pending reply, so assertions read a settled page. Login fetches a real token from the
 * backend. Favourite tests first clear any leftover favourite with noFavourite and then read the
 * server's own data through favourite, so page and backend state are compared together.
 */
package com.ku0571.hdhx.ui.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.ku0571.hdhx.AppRun;
import com.ku0571.hdhx.PendingAnswers;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.server.FakeBackend;
import com.ku0571.hdhx.ui.home.YudingJipiao;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.ku0571.hdhx.util.Md5Utils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopDetail;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The deal pages: YouhuiDetail (in-house deal), VendorYouhuiDetail (third-party deal), TuWenDetail,
 * PictureBrowser and VendorInfoPage.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {

	/**
	 * Started once for the whole class; favourite reads its seeded data directly, so tests can
	 * check server state without going through the app.
	 */
	private static FakeBackend backend;

	@BeforeClass
	public static void backend() throws Exception {
		backend = AppBackend.start();
	}

	/** A user standing at 海底捞火锅(武林店) in 下城区, Hangzhou, not logged in. */
	@Before
	public void userAtWulin() {
		// Drops replies left undelivered by an earlier test so they cannot land on this test's
		// page.
		PendingAnswers.forgetUndelivered();
		Context app = RuntimeEnvironment.getApplication();
		// The user's position and city ids go into the user preferences; these coordinates are
		// also those of shop 2, which routesToTheShop reads back from the route intent.
		PreferenceUtils.putPreference(app, "user", "longitute", "120.1655");
		PreferenceUtils.putPreference(app, "user", "latitude", "30.2772");
		PreferenceUtils.putPreference(app, "user", "parentcityid", "1");
		PreferenceUtils.putPreference(app, "user", "cityid", "102");
		KuLifeApplication k = KuLifeApplication.getInstance();
		k.setScreenWidth(720);
		k.setScreenHeight(1280);
		k.setDensity(2);
	}

	@After
	public void answersIn() throws Exception {
		// Waits for every reply still in flight, so no answer from this test reaches the next one.
		PendingAnswers.awaitAll();
	}

	/** Posts the form to the backend stand-in and returns its reply. */
	private static JSONObject post(String path, String form) throws Exception {
		// setDoOutput(true) makes the request a POST whose body is the form written below; the
		// reply is read whole as UTF-8 and parsed as one JSON object, so a reply that is not JSON
		// fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A new session of the seeded member 13800138000 / 123456. */
	private static String token() throws Exception {
		// The password is sent as the lowercase hex MD5 of the plain one; each call opens a new
		// session and returns the token found under data.token.
		return post("/member_account/login", "app_id=2&username=13800138000&password=" + Md5Utils.md5("123456").toLowerCase())
				.getJSONObject("data").getString("token");
	}

	/** Logs the seeded member in and keeps the token as LoginResponseListener does. */
	private static String logIn() throws Exception {
		String token = token();
		// The token goes both into the user preferences and onto the application object through
		// setCityName; the expired-login test later overwrites the latter and expects getCityName
		// to come back null.
		PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", token);
		KuLifeApplication.getInstance().setCityName(token);
		return token;
	}

	/** Makes sure the member starts without a favourite of the deal (other tests may leave one). */
	private static void noFavourite(int dealId) throws Exception {
		// Deleting needs the favourite's own id, not the deal id, so the entry is looked up in the
		// backend data first and removed with a fresh session.
		JSONObject f = favourite(dealId);
		if (f != null) {
			post("/favorite/delete_favorite", "app_id=2&id=" + f.optInt("id") + "&token=" + token());
		}
	}

	/** The backend's favourite of member 1 for the deal, or null. */
	private static JSONObject favourite(int dealId) {
		// The first entry with member_id 1, type 3 and the given target id is returned; null means
		// the member has no such favourite on the server.
		JSONArray all = backend.data().optJSONArray("favorites");
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.optJSONObject(i);
			if (f.optInt("member_id") == 1 && f.optInt("type") == 3 && f.optInt("target_id") == dealId) {
				return f;
			}
		}
		return null;
	}

	private static Intent deal(Class<? extends Activity> screen, int dealId, int shopId) {
		// goodsId and shopId are the extras the deal pages read, the same ones DiscountActivity
		// puts on when a deal row is tapped.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("goodsId", dealId).putExtra("shopId", shopId);
	}

	private static ActivityController<YouhuiDetail> youhui(int dealId, int shopId) throws Exception {
		// setup() runs the page through create, start and resume; waiting on goods covers the deal
		// request, awaitAll then lets any other pending replies arrive, and the controller is
		// returned so a test can pause and resume the same page.
		ActivityController<YouhuiDetail> c = Robolectric.buildActivity(YouhuiDetail.class, deal(YouhuiDetail.class, dealId, shopId)).setup();
		YouhuiDetail d = c.get();
		assertTrue(AppRun.waitFor(() -> d.goods != null));
		PendingAnswers.awaitAll();
		return c;
	}

	private static ActivityController<VendorYouhuiDetail> vendor(int dealId, int shopId) throws Exception {
		// Same steps as youhui, for the third-party deal page.
		ActivityController<VendorYouhuiDetail> c = Robolectric.buildActivity(VendorYouhuiDetail.class, deal(VendorYouhuiDetail.class, dealId, shopId)).setup();
		VendorYouhuiDetail d = c.get();
		assertTrue(AppRun.waitFor(() -> d.goods != null));
		PendingAnswers.awaitAll();
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int drawableRes(ImageView view) {
		// Robolectric's shadow records the resource id a drawable was created from, which is how
		// the star's icon is compared.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	// ---- one test per job ----

	@Test
	public void showsAnInHouseDealWithReviewsAndRelatedDeals() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		assertEquals("海底捞100元代金券", text(d, R.id.detail_title));
		// Both price labels show the current price and then the original one, here 88 and 100.
		assertEquals("￥88 ￥100", d.bottomDiscountPrice.getText().toString());
		assertEquals("￥88 ￥100", d.topDiscountPrice.getText().toString());
		assertEquals("4.8", text(d, R.id.detail_score));
		assertEquals("已使用1203", text(d, R.id.soldnum_tv));
		assertEquals("有效期2015.06.01-2030.12.31", text(d, R.id.expiratime_tv));
		assertEquals("0571-85002222", text(d, R.id.detail_phonenum));
		assertEquals("杭州市下城区延安路530号", text(d, R.id.detail_address));
		assertEquals("海底捞火锅(武林店)", text(d, R.id.detail_title2));
		assertEquals(5, d.starLayout.getChildCount());

		// texts walks the review container depth first, so each review gives author, date and text
		// in that order; three reviews are shown while the link below counts all four.
		List<String> reviews = DiscountActivityTest.texts(d.detailLinear);
		assertEquals(List.of("吃货小王", "2015-06-19", "代金券很划算，服务一如既往的好。", "西湖边的猫", "2015-06-17", "排队有点久，锅底不错。",
				"阿杰", "2015-06-12", "周末人太多，建议工作日来。"), reviews);
		assertEquals("查看全部4条评价", text(d, R.id.detail_morecomment));

		assertEquals(View.VISIBLE, d.alreadyLookedLayout.getVisibility());
		// Four related deals: the first is in-house and opens another YouhuiDetail for the same
		// shop, the fourth is third-party and opens VendorYouhuiDetail, so the target screen
		// follows the kind of deal.
		assertEquals(4, d.youhuiDetailLayout.getChildCount());
		View first = d.youhuiDetailLayout.getChildAt(0);
		assertEquals("海底捞双人套餐", text(first, R.id.interest_title));
		first.performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(YouhuiDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("goodsId", 0));
		assertEquals(2, next.getIntExtra("shopId", 0));
		View vendorDeal = d.youhuiDetailLayout.getChildAt(3);
		assertEquals("海底捞4人餐", text(vendorDeal, R.id.interest_title));
		vendorDeal.performClick();
		next = shadowOf(d).getNextStartedActivity();
		assertEquals(VendorYouhuiDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(105, next.getIntExtra("goodsId", 0));
	}

	@Test
	public void showsAThirdPartyDealAndItsBuyLink() throws Exception {
		VendorYouhuiDetail d = vendor(105, 2).get();
		assertEquals("海底捞4人餐", text(d, R.id.detail_title));
		assertEquals("￥358 ￥460", d.discountPriceText.getText().toString());
		assertEquals("已使用2300", text(d, R.id.soldnum_tv));
		assertEquals("海底捞火锅(武林店)", text(d, R.id.detail_title2));
		assertEquals("0571-85002222", text(d, R.id.detail_phonenum));
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_xuzhi).getVisibility());
		// The buy label names the third-party site on both the bottom and top bars; tapping it
		// opens YudingJipiao with that site's name and the deal's url as extras.
		assertEquals("去美团购买", d.buyNowText.getText().toString());
		assertEquals("去美团购买", d.topBuyNowText.getText().toString());
		assertEquals(4, d.relativeLayout.getChildCount());

		d.buyNowText.performClick();
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(YudingJipiao.class.getName(), web.getComponent().getClassName());
		assertEquals("美团", web.getStringExtra("name"));
		assertEquals("http://i.meituan.example/deal/105", web.getStringExtra("url"));
	}

	@Test
	public void favouritesAnInHouseDealAfterLoggingIn() throws Exception {
		noFavourite(106);
		ActivityController<YouhuiDetail> c = youhui(106, 1);
		YouhuiDetail d = c.get();
		// Not logged in yet, so the favourite button opens Login instead of calling the backend.
		d.bottomBuyButton.performClick();
		assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		logIn();
		// The favourite state is read on resume, so pausing and resuming after logIn lets the page
		// pick up the new session.
		c.pause().resume();
		PendingAnswers.awaitAll();
		assertEquals("收藏", d.bottomBuyButton.getText().toString());
		// Top and bottom buttons share one state: a tap on the top one relabels both, and a tap on
		// the bottom one then undoes it on the server too.
		d.topBuyButton.performClick();
		PendingAnswers.awaitAll();
		assertNotNull(favourite(106));
		assertTrue(d.favored);
		assertEquals("已收藏", d.bottomBuyButton.getText().toString());
		assertEquals("已收藏", d.topBuyButton.getText().toString());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		d.bottomBuyButton.performClick();
		PendingAnswers.awaitAll();
		assertFalse(d.favored);
		assertNull(favourite(106));
		assertEquals("收藏", d.topBuyButton.getText().toString());
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesAThirdPartyDealWithTheStar() throws Exception {
		noFavourite(109);
		logIn();
		VendorYouhuiDetail d = vendor(109, 4).get();
		ImageView star = (ImageView) d.findViewById(R.id.detail_shoucang);
		// The star shows shoucang_icon when the deal is not a favourite and shoucang2_icon when it
		// is; each tap flips the server entry, isFavorite and the icon together.
		assertEquals(R.drawable.shoucang_icon, drawableRes(star));
		star.performClick();
		PendingAnswers.awaitAll();
		assertNotNull(favourite(109));
		assertTrue(d.isFavorite);
		assertEquals(R.drawable.shoucang2_icon, drawableRes(star));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		star.performClick();
		PendingAnswers.awaitAll();
		assertFalse(d.isFavorite);
		assertNull(favourite(109));
		assertEquals(R.drawable.shoucang_icon, drawableRes(star));
	}

	@Test
	public void sharesToWeChatQzoneAndWeibo() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.detail_zhuanfa).performClick();
		// The same dialog object is tapped three times below, which works because each tap on
		// detail_zhuanfa shows that one sheet again.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// The first target closes the sheet and, with its app absent from the test device, toasts
		// that it is not installed.
		sheet.findViewById(R.id.weixin_iv).performClick();
		assertFalse(sheet.isShowing());
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.detail_zhuanfa).performClick();
		sheet.findViewById(R.id.qqspace_iv).performClick();
		// This share completes asynchronously, so the test waits for the share_success toast.
		assertTrue(AppRun.waitFor(() -> d.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast())));

		d.findViewById(R.id.detail_zhuanfa).performClick();
		sheet.findViewById(R.id.weibo_iv).performClick();
		assertTrue(AppRun.waitFor(() -> d.weiboDialog != null && d.weiboDialog.isShowing()));
		// The text is the title, then the original and current prices in yuan, then the deal's
		// mobile link.
		assertEquals("海底捞100元代金券（原价100元现价88元），详情：http://m.localdeals.example/deal/101",
				((TextView) d.weiboDialog.findViewById(R.id.weibo_content)).getText().toString());
	}

	@Test
	public void thirdPartyAndRichTextPagesShareToWeiboToo() throws Exception {
		VendorYouhuiDetail v = vendor(109, 4).get();
		v.findViewById(R.id.detail_zhuanfa).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weibo_iv).performClick();
		assertTrue(AppRun.waitFor(() -> v.weiboDialog != null && v.weiboDialog.isShowing()));
		assertEquals("必胜客双人下午茶（原价96元现价69元），详情：http://m.localdeals.example/deal/109",
				((TextView) v.weiboDialog.findViewById(R.id.weibo_content)).getText().toString());

		YouhuiDetail d = youhui(103, 2).get();
		d.findViewById(R.id.show_detail).performClick();
		TuWenDetail t = Robolectric.buildActivity(TuWenDetail.class, shadowOf(d).getNextStartedActivity()).setup().get();
		t.findViewById(R.id.tuwen_zhuanfa).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weibo_iv).performClick();
		assertTrue(AppRun.waitFor(() -> t.weiboDialog != null && t.weiboDialog.isShowing()));
		// Deal 103 is a discount coupon, so both price slots of the text hold the same discount
		// label.
		assertEquals("工作日午市8.8折（8.8折），详情：http://m.localdeals.example/deal/103",
				((TextView) t.weiboDialog.findViewById(R.id.weibo_content)).getText().toString());
	}

	@Test
	public void browsesTheDealsPictureAlbum() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.picView.performClick();
		Intent album = shadowOf(d).getNextStartedActivity();
		assertEquals(PictureBrowser.class.getName(), album.getComponent().getClassName());
		PictureBrowser b = Robolectric.buildActivity(PictureBrowser.class, album).setup().get();
		// The counter reads current/total and the note is the caption of the picture shown; both
		// follow the pager when it moves to the second picture.
		assertEquals("1/2", text(b, R.id.picture_number));
		assertEquals("代金券", text(b, R.id.picture_note));
		ViewPager pager = (ViewPager) b.findViewById(R.id.picture_vp);
		pager.setCurrentItem(1);
		assertEquals("2/2", text(b, R.id.picture_number));
		assertEquals("店内环境", text(b, R.id.picture_note));
		// Tapping a picture closes the browser.
		pager.getChildAt(0).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void readsTheRichTextDetail() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.show_detail).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(TuWenDetail.class.getName(), next.getComponent().getClassName());
		TuWenDetail t = Robolectric.buildActivity(TuWenDetail.class, next).setup().get();
		assertEquals("100元代金券一张，除酒水外全场通用。", text(t, R.id.tuwen_content).trim());
		assertEquals("￥88 ￥100", text(t, R.id.tuwen_discount));
		assertEquals("收藏", text(t, R.id.tuwen_buy));
		ViewGroup images = (ViewGroup) t.findViewById(R.id.tuwen_linear);
		// Four children, the first an image, and texts finds exactly the two captions seen in the
		// album.
		assertEquals(4, images.getChildCount());
		assertTrue(images.getChildAt(0) instanceof ImageView);
		assertEquals(List.of("代金券", "店内环境"), DiscountActivityTest.texts(images));
	}

	@Test
	public void favouritesFromTheRichTextDetail() throws Exception {
		noFavourite(108);
		YouhuiDetail d = youhui(108, 3).get();
		d.findViewById(R.id.show_detail).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		ActivityController<TuWenDetail> c = Robolectric.buildActivity(TuWenDetail.class, next).setup();
		TuWenDetail t = c.get();
		// As on the deal page, the favourite label opens Login while logged out, and the state is
		// read again on resume.
		t.findViewById(R.id.tuwen_buy).performClick();
		assertEquals(Login.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

		logIn();
		c.pause().resume();
		PendingAnswers.awaitAll();
		assertEquals("收藏", text(t, R.id.tuwen_buy));
		t.findViewById(R.id.tuwen_buy).performClick();
		PendingAnswers.awaitAll();
		assertNotNull(favourite(108));
		assertTrue(t.favored);
		assertEquals("已收藏", text(t, R.id.tuwen_buy));
		t.findViewById(R.id.tuwen_buy).performClick();
		PendingAnswers.awaitAll();
		assertFalse(t.favored);
		assertNull(favourite(108));
		assertEquals("收藏", text(t, R.id.tuwen_buy));
	}

	@Test
	public void routesToTheShop() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.detail_relative).performClick();
		Intent route = shadowOf(d).getNextStartedActivity();
		assertEquals(RouteMap.class.getName(), route.getComponent().getClassName());
		// The route intent carries the toofar flag and the shop as a Serializable Shop2 whose
		// coordinates are strings, parsed here.
		assertTrue(route.getBooleanExtra("toofar", false));
		Shop2 shop = (Shop2) route.getSerializableExtra("shop");
		assertEquals("海底捞火锅(武林店)", shop.getShopName());
		assertEquals(30.2772, Double.parseDouble(shop.getLatitude()), 1e-6);
		assertEquals(120.1655, Double.parseDouble(shop.getLongitude()), 1e-6);
	}

	@Test
	public void callsTheShop() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.detail_phonenum).performClick();
		Dialog phones = ShadowDialog.getLatestDialog();
		assertTrue(phones.isShowing());
		// The dialog's content is searched for both numbers; findViewsWithText then picks the view
		// showing the second one.
		View content = phones.findViewById(android.R.id.content);
		List<String> numbers = DiscountActivityTest.texts(content);
		assertTrue(numbers.toString(), numbers.containsAll(List.of("0571-85002222", "0571-85002223")));
		ArrayList<View> found = new ArrayList<>();
		content.findViewsWithText(found, "0571-85002223", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// The call intent is started through the application context, so it is read from the
		// application's shadow, not the activity's.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-85002223", call.getDataString());
	}

	@Test
	public void opensAllReviews() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.detail_morecomment).performClick();
		Intent all = shadowOf(d).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
		// The reviews screen receives the deal id and type 2.
		assertEquals(101, all.getIntExtra("id", 0));
		assertEquals(2, all.getIntExtra("type", 0));
	}

	@Test
	public void opensTheShopPage() throws Exception {
		YouhuiDetail d = youhui(101, 2).get();
		d.findViewById(R.id.show_shopdetail).performClick();
		Intent shop = shadowOf(d).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("id", 0));
	}

	@Test
	public void showsTheVendorWebPageAndWalksBackThroughIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorInfoPage.class)
				.putExtra("title", "海底捞官网").putExtra("url", "http://m.dianping.example/shop/2");
		VendorInfoPage p = Robolectric.buildActivity(VendorInfoPage.class, intent).setup().get();
		assertEquals("海底捞官网", text(p, R.id.title));
		WebView web = (WebView) p.findViewById(R.id.detail_xuzhi);
		// The web view reuses the id detail_xuzhi; the page loads the url extra with JavaScript
		// turned on.
		assertEquals("http://m.dianping.example/shop/2", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Two history entries let the first back step back inside the page, counted once by the
		// shadow, and the second back finish the activity.
		shadowOf(web).pushEntryToHistory("http://m.dianping.example/shop/2");
		shadowOf(web).pushEntryToHistory("http://m.dianping.example/shop/2/menu");
		p.back(null);
		assertFalse(p.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		p.back(null);
		assertTrue(p.isFinishing());
	}

	// ---- rules the jobs rest on ----

	@Test
	public void aDealOffTheShelfClosesWithANotice() throws Exception {
		// Deal 999 is not in the seeded data, so youhui() is not used: it would wait for goods
		// that never arrive. Both pages finish on their own, the in-house one after its notice.
		YouhuiDetail d = Robolectric.buildActivity(YouhuiDetail.class, deal(YouhuiDetail.class, 999, 2)).setup().get();
		assertTrue(AppRun.waitFor(d::isFinishing));
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
		VendorYouhuiDetail v = Robolectric.buildActivity(VendorYouhuiDetail.class, deal(VendorYouhuiDetail.class, 999, 2)).setup().get();
		assertTrue(AppRun.waitFor(v::isFinishing));
	}

	@Test
	public void thePriceReadsByCouponTypeAndMissingPartsAreHidden() throws Exception {
		YouhuiDetail discount = youhui(103, 2).get();
		// Deal 103 is a discount coupon and shows only its discount; deal 104 is a spend-and-save
		// coupon and shows only its threshold and reduction.
		assertEquals("8.8折", discount.bottomDiscountPrice.getText().toString());
		YouhuiDetail reduce = youhui(104, 2).get();
		assertEquals("满200减30", reduce.bottomDiscountPrice.getText().toString());
		// Deal 104 has no reviews and no pictures: the review header and the more link are hidden,
		// and the picture tap toasts instead of starting the browser.
		assertEquals(View.GONE, reduce.pingjiaHeaderLayout.getVisibility());
		assertEquals(View.GONE, reduce.moreCommentText.getVisibility());
		reduce.picView.performClick();
		assertEquals("相册没有图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reduce).getNextStartedActivity());

		VendorYouhuiDetail noNotice = vendor(109, 4).get();
		// Deal 109 has no purchase notice, so both the notice title and its content view are
		// hidden.
		assertEquals(View.GONE, noNotice.findViewById(R.id.detail_xuzhi_tv).getVisibility());
		assertEquals(View.GONE, noNotice.findViewById(R.id.detail_xuzhi).getVisibility());
	}

	@Test
	public void theFavouriteStateIsReadOnResumeAndAnExpiredLoginLogsOut() throws Exception {
		// The favourite is added on the server before the page opens, so the page can only learn
		// of it from the backend.
		post("/favorite/add_deal_favorite", "app_id=2&deal_id=101&token=" + logIn());
		// The position extra marks an opening from a list of favourites: back returns RESULT_OK
		// while the deal is still a favourite, and returns the position, 3, once it is not.
		Intent fromFavourites = deal(YouhuiDetail.class, 101, 2).putExtra("position", 3);
		YouhuiDetail d = Robolectric.buildActivity(YouhuiDetail.class, fromFavourites).setup().get();
		PendingAnswers.awaitAll();
		assertTrue(d.favored);
		assertEquals("已收藏", d.bottomBuyButton.getText().toString());
		d.findViewById(R.id.back_iv19).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		// With an expired value in place of the session token, the favourite check fails;
		// afterwards getCityName is null, autologin is off and favored stays false.
		KuLifeApplication.getInstance().setCityName("expired-token");
		PreferenceUtils.putBooleanPreference(RuntimeEnvironment.getApplication(), "user", "autologin", true);
		ActivityController<YouhuiDetail> again = Robolectric.buildActivity(YouhuiDetail.class, fromFavourites).setup();
		PendingAnswers.awaitAll();
		assertNull(KuLifeApplication.getInstance().getCityName());
		assertFalse(PreferenceUtils.getBooleanPreference(RuntimeEnvironment.getApplication(), "user", "autologin"));
		assertFalse(again.get().favored);
		again.get().findViewById(R.id.back_iv19).performClick();
		assertEquals(3, shadowOf(again.get()).getResultCode());
	}
}
