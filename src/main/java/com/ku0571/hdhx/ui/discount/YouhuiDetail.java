/*
 * Shows one deal's detail screen, where the user can favorite it, share it, browse its pictures,
 * call or route to the shop, and open the related screens. onCreate binds the views, sizes the
 * picture area from the screen width and starts the deal request. Fields such as goods are
 * package-private and are never assigned in this class, so they must be set from elsewhere in the
 * package before any tap reads them. onResume asks the server for the favorite state whenever
 * getCityName is non-null, because that value is sent as the login token. onClick dispatches every
 * tap by view id, and shareTo sends the deal to one of four channels by index.
 */
package com.ku0571.hdhx.ui.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.kukit.IndexListener;
import com.ku0571.hdhx.kukit.SuspendBarScrollView;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.norlevia.ui.shop.ShopDetail;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every tappable view and the scroll view's IndexListener,
 * so onClick and onIndexChanged are the entry points for taps and scroll offsets.
 */
public class YouhuiDetail extends Activity implements View.OnClickListener,
		IndexListener {
	private int goodsId;
	private int shopId;
	List<Comment> commentList = null;
	String title = null;
	List<Product> imageList = null;
	List tagList = null;
	DisplayImageOptions bigImageOptions;
	DisplayImageOptions thumbImageOptions;
	/**
	 * Half the screen width less 30 dp, computed in onCreate.
	 */
	int itemWidth;
	/**
	 * onClick, shareTo and showWeiboShareDialog all dereference it, so it must be set before any
	 * of them runs.
	 */
	Product goods;
	int extraCount;
	/**
	 * Reset to false in onCreate. It makes the buy button remove the favorite instead of adding
	 * one, and it makes returnResult report RESULT_OK.
	 */
	boolean favored;
	/**
	 * Server id of the favorite record, which cancelFavor sends as id. It is also passed on to
	 * TuWenDetail and reset to 0 in onCreate.
	 */
	int favorId;
	int selectedIndex;

	/**
	 * Starts as the youhuidetail_loading view and is replaced by whatever
	 * VolleyRequests.getWithView returns in loadShopInfo.
	 */
	View loadingView;
	TextView phoneText;
	/**
	 * Compared with 3000 to pick the toofar flag in the route tap. It stays 0 until set elsewhere,
	 * and 0 is under 3000, so until then only the gyroscope decides.
	 */
	double shopDistance;
	private ImageView backButton;
	private ImageView shareButton;
	ImageView picView;
	ImageView bookView;
	private TextView showPicText;
	TextView bottomDiscountPrice;
	TextView topDiscountPrice;
	TextView bottomBuyButton;
	TextView topBuyButton;
	TextView titleText;
	TextView descriptionText;
	LinearLayout starLayout;

	LinearLayout alreadyLookedLayout;
	private TextView showDetailText;
	TextView addressText;
	TextView soldNumText;
	TextView scoreText;
	TextView expireText;
	private RelativeLayout buyLayout;
	private RelativeLayout topBuyLayout;
	private RelativeLayout routeLayout;
	/**
	 * Share sheet, built lazily on the first share tap and then reused, so its listeners and width
	 * are set up only once.
	 */
	Dialog moreDialog = null;

	/**
	 * Replaced with a new dialog on every showWeiboShareDialog call.
	 */
	Dialog weiboDialog = null;

	/**
	 * Built on the first phone tap with the number current at that moment. Later taps only show it
	 * again, so the number is not read again.
	 */
	private Dialog phoneDialog = null;

	RelativeLayout youhuiDetailLayout;
	RelativeLayout loadingLayout;
	RelativeLayout pingjiaHeaderLayout;
	private RelativeLayout picRelativeLayout;
	TextView title2Text;
	TextView distanceText;
	LinearLayout detailLinear;
	WebView noticeWebView;
	SuspendBarScrollView scrollView;
	TextView moreCommentText;
	List shopList = null;

	Handler handler = new ShareResultHandler2(this);
	private TextView showShopText;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_iv19:
			// The result must be set before finish so that the caller receives it.
			returnResult();
			finish();
			break;
		case R.id.detail_zhuanfa:
			// The first tap builds the sheet; later taps only show it again.
			if (moreDialog == null) {
				moreDialog = new AlertDialog.Builder(YouhuiDetail.this)
						.create();
				moreDialog.setCanceledOnTouchOutside(true);
				final Window window = moreDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				// 设置窗口出现和消失的动画
				window.setWindowAnimations(R.style.Sex_style);
				View shareView = View.inflate(YouhuiDetail.this,
						R.layout.share_dialog, null);
				ImageView weixinIv = (ImageView) shareView
						.findViewById(R.id.weixin_iv);
				ImageView weixinCircleIv = (ImageView) shareView
						.findViewById(R.id.weixincircle_iv);
				ImageView weiboIv = (ImageView) shareView
						.findViewById(R.id.weibo_iv);
				ImageView qqspaceIv = (ImageView) shareView
						.findViewById(R.id.qqspace_iv);
				// Icons are wired to listeners out of layout order: weixin_iv gets option 2,
				// weixincircle_iv option 3, weibo_iv option 1 and qqspace_iv option 4.
				weixinIv.setOnClickListener(new YouhuiPopupOption2ClickListener(
						YouhuiDetail.this));
				weixinCircleIv.setOnClickListener(new YouhuiPopupOption3ClickListener(
						YouhuiDetail.this));
				weiboIv.setOnClickListener(new YouhuiPopupOption1ClickListener(
						YouhuiDetail.this));
				qqspaceIv.setOnClickListener(new YouhuiPopupOption4ClickListener(
						YouhuiDetail.this));
				// 显示对话框
				moreDialog.show();
				// Content is set after show because an AlertDialog installs its own layout when
				// first shown, which would replace a view set earlier.
				moreDialog.setContentView(shareView);
				// 设置窗口的大小
				WindowManager.LayoutParams lp = window.getAttributes();
				// Window attributes are changed after show so that the sheet spans the full screen
				// width.
				lp.width = KuLifeApplication.getInstance().getScreenWidth();
				window.setAttributes(lp);
			} else {
				moreDialog.show();
			}

			break;
		case R.id.buynow_btn:
			// A null getCityName counts as not logged in, since the same value is sent as the
			// token, and the user is sent to Login. The top and bottom buy buttons share the
			// buynow_btn id, so both land here.
			if (KuLifeApplication.getInstance().getCityName() == null) {
				Intent loginIntent = new Intent(
						KuLifeApplication.getInstance(), Login.class);
				startActivity(loginIntent);
			} else {
				// Unfavored deals are added through submitOrder and favored ones removed through
				// cancelFavor. The favored flag itself is not changed here.
				if (!favored) {
					submitOrder();
				} else {
					cancelFavor();
				}
			}

			break;
		case R.id.youhui_detail_pic:

			// A null or empty item list shows a toast instead of opening an empty PictureBrowser;
			// the showpic_tv case repeats the same check.
			if (goods.getItems() == null
					|| goods.getItems().size() <= 0) {
				Toast.makeText(this, "相册没有图片", Toast.LENGTH_SHORT).show();

			} else {
				Intent intent = new Intent(this, PictureBrowser.class);
				intent.putExtra("goods", goods);
				startActivity(intent);
			}

			break;
		case R.id.showpic_tv:

			if (goods.getItems() == null
					|| goods.getItems().size() <= 0) {
				Toast.makeText(this, "相册没有图片", Toast.LENGTH_SHORT).show();

			} else {
				Intent intent = new Intent(this, PictureBrowser.class);
				intent.putExtra("goods", goods);
				startActivity(intent);
			}

			break;
		case R.id.show_detail:

			Intent intent = new Intent(YouhuiDetail.this, TuWenDetail.class);
			intent.putExtra("goods", goods);
			intent.putExtra("favor", favored);
			intent.putExtra("favorId", favorId);
			// The static sharedDrawable hands the already loaded picture to the next screen. It is
			// set before startActivity so it is in place when that screen starts.
			sharedDrawable = picView.getDrawable();
			startActivity(intent);
			break;
		case R.id.detail_relative:
			// A latitude of exactly 0 is taken to mean the shop position is unknown.
			if (goods.getLatitude() == 0) {
				ToastUtils.showToast("暂时无法获取商家位置");
			} else {
				// tooFar is false only with a gyroscope and a distance under 3000. For example,
				// 2500 with a gyroscope gives false, while 2500 without one, or 3500 with one,
				// gives true.
				Boolean tooFar = false;
				if (KuLifeApplication.getInstance().isGyroscopeAvailable()
						&& shopDistance < 3000) {
					tooFar = false;
				} else {
					tooFar = true;
				}

				Intent goMapIntent = new Intent(this, RouteMap.class);

				goMapIntent.putExtra("toofar", tooFar);
				// RouteMap receives a Shop2 built from the deal's coordinates as strings, with the
				// tagline as the shop name.
				Shop2 shop = new Shop2();
				shop.setLatitude(String.valueOf(goods.getLatitude()));
				shop.setLongitude(String.valueOf(goods.getLongitude()));
				shop.setShopName(goods.getTagline());
				goMapIntent.putExtra("shop", shop);
				startActivity(goMapIntent);
			}

			break;
		case R.id.detail_phonenum:

			// The subtitle is used as the phone number; when it is null or empty, a toast is shown
			// and no dialog opens.
			if (goods.getSubtitle() == null || goods.getSubtitle().equals("")) {
				ToastUtils.showToast("暂时无法获取商家电话");
			} else {
				if (phoneDialog == null) {
					phoneDialog = new AlertDialog.Builder(YouhuiDetail.this)
							.create();
					phoneDialog.setCanceledOnTouchOutside(true);
					final Window window = phoneDialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					// 设置窗口出现和消失的动画
					window.setWindowAnimations(R.style.Sex_style);

					// The view is built with a reference to phoneDialog so that it can act on the
					// dialog that hosts it.
					View phoneView = PhoneDialogs.buildPhoneDialogView(this,
							goods.getSubtitle(), phoneDialog);

					// 显示对话框
					phoneDialog.show();
					// Set after show for the same reason as the share sheet; unlike the sheet, the
					// window width is left at the dialog default.
					phoneDialog.setContentView(phoneView);

				} else {
					phoneDialog.show();
				}
			}

			break;
		case R.id.show_shopdetail:
			Intent intent2 = new Intent(this, ShopDetail.class);
			// shopId is the intent extra read in onCreate, or 0 when it is absent.
			intent2.putExtra("id", shopId);
			startActivity(intent2);

			break;
		case R.id.detail_morecomment:
			Intent intent3 = new Intent(this, CommentActivity.class);
			// The deal id goodsId is sent as id here, whereas show_shopdetail sends shopId.
			intent3.putExtra("id", goodsId);
			intent3.putExtra("type", 2);
			startActivity(intent3);

			break;
		default:
			break;
		}

	}

	/**
	 * Order matters here: the window feature must be requested before setContentView, and every
	 * view must be bound and every listener attached before loadShopInfo starts the network
	 * request.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhui_detail);
		PushAgent.getInstance(this).onAppStart();
		// Computed only while still 0. For example, a width of 1080 at density 3 gives (1080 - 90)
		// / 2 = 495.
		if (itemWidth == 0) {
			itemWidth = (int) (KuLifeApplication.getInstance().getScreenWidth() - 30 * KuLifeApplication
					.getInstance().getDensity()) / 2;
		}
		// A fresh activity has null lists and gets new ones. The clear branch runs only if they
		// already exist, so every list starts empty either way.
		if (imageList == null) {
			imageList = new ArrayList();
			commentList = new ArrayList();
			tagList = new ArrayList();
			shopList = new ArrayList();
		} else {
			imageList.clear();
			commentList.clear();
			tagList.clear();
			shopList.clear();
		}

		// Favorite state and selection are reset before the intent is read; onResume later asks
		// the server for the favorite state through loadDetail.
		favored = false;
		selectedIndex = 0;
		favorId = 0;
		// Missing extras default to 0, which is then sent as the deal or shop id.
		goodsId = getIntent().getIntExtra("goodsId", 0);
		shopId = getIntent().getIntExtra("shopId", 0);
		// Both option sets show a placeholder while loading and for an empty URI, cache in memory
		// and on disk, and fade in over 1000 ms. They differ only in the placeholder.
		bigImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_goods_pic)
				.showImageForEmptyUri(R.drawable.default_goods_pic)
				.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true).build();
		thumbImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true).build();
		loadingView = findViewById(R.id.youhuidetail_loading);
		buyLayout = (RelativeLayout) findViewById(R.id.buy_layout);
		picRelativeLayout = (RelativeLayout) findViewById(R.id.youhui_detail_pic_relative);
		// The picture container is 3/5 of the screen width tall and the picture itself is 2/3, so
		// a 1080-wide screen gives 648 and 720.
		picRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenWidth(),
				KuLifeApplication.getInstance().getScreenWidth() * 3 / 5));
		topBuyLayout = (RelativeLayout) findViewById(R.id.topbuy_layout);
		starLayout = (LinearLayout) findViewById(R.id.detail_starLinear);
		alreadyLookedLayout = (LinearLayout) findViewById(R.id.alreadylooked_layout);
		backButton = (ImageView) findViewById(R.id.back_iv19);
		shareButton = (ImageView) findViewById(R.id.detail_zhuanfa);
		picView = (ImageView) findViewById(R.id.youhui_detail_pic);
		bookView = (ImageView) findViewById(R.id.youhui_detail_book);
		picView.setLayoutParams(new RelativeLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenWidth(),
				KuLifeApplication.getInstance().getScreenWidth() * 2 / 3));
		showPicText = (TextView) findViewById(R.id.showpic_tv);

		// Both buy bars contain views with the same ids, so each is looked up inside its own
		// layout; findViewById on the activity would return only the first match.
		bottomDiscountPrice = (TextView) buyLayout
				.findViewById(R.id.discountprice_tv);
		topDiscountPrice = (TextView) topBuyLayout
				.findViewById(R.id.discountprice_tv);
		bottomBuyButton = (TextView) buyLayout.findViewById(R.id.buynow_btn);
		topBuyButton = (TextView) topBuyLayout.findViewById(R.id.buynow_btn);
		soldNumText = (TextView) findViewById(R.id.soldnum_tv);
		expireText = (TextView) findViewById(R.id.expiratime_tv);
		titleText = (TextView) findViewById(R.id.detail_title);
		descriptionText = (TextView) findViewById(R.id.detail_description);
		showDetailText = (TextView) findViewById(R.id.show_detail);
		showShopText = (TextView) findViewById(R.id.show_shopdetail);
		addressText = (TextView) findViewById(R.id.detail_address);
		phoneText = (TextView) findViewById(R.id.detail_phonenum);
		routeLayout = (RelativeLayout) findViewById(R.id.detail_relative);

		youhuiDetailLayout = (RelativeLayout) findViewById(R.id.youhuidetail_relative);
		// loadingLayout and loadingView both start as the same youhuidetail_loading view.
		loadingLayout = (RelativeLayout) findViewById(R.id.youhuidetail_loading);
		title2Text = (TextView) findViewById(R.id.detail_title2);
		distanceText = (TextView) findViewById(R.id.detail_distance);
		scoreText = (TextView) findViewById(R.id.detail_score);
		detailLinear = (LinearLayout) findViewById(R.id.detail_linear);
		pingjiaHeaderLayout = (RelativeLayout) findViewById(R.id.pingjia_header);
		moreCommentText = (TextView) findViewById(R.id.detail_morecomment);
		noticeWebView = (WebView) findViewById(R.id.detail_xuzhi);
		noticeWebView.getSettings().setDefaultFontSize(14);
		scrollView = (SuspendBarScrollView) findViewById(R.id.detail_scrollview);
		// Scroll offsets go to onIndexChanged, which repositions the top buy bar.
		scrollView.setOnScrollListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		picView.setOnClickListener(this);
		showPicText.setOnClickListener(this);
		showDetailText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		moreCommentText.setOnClickListener(this);
		bottomBuyButton.setOnClickListener(this);
		topBuyButton.setOnClickListener(this);
		routeLayout.setOnClickListener(this);
		showShopText.setOnClickListener(this);
		// Registered on the root view so that it runs after every layout pass of the whole screen.
		findViewById(R.id.parent).getViewTreeObserver().addOnGlobalLayoutListener(new YouhuiScrollListener(this));
		// The deal request starts last, once every view and listener is in place.
		loadShopInfo();
	}

	/**
	 * Asks the server whether this deal is a favorite, sending getCityName as the token. onResume
	 * calls it only when that value is non-null, and the answer goes to
	 * YouhuiFavoriteResponseListener.
	 */
	private void loadDetail() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("id", String.valueOf(goodsId));
		params.put("type", "3");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithLoading(this, ApiUrls.checkFavoriteUrl,
				new YouhuiFavoriteResponseListener(this), params);
	}

	/**
	 * Runs ShareWithTextRunnable on ExecutorHolder's thread pool, off the calling thread, with the
	 * user's text and the prepared content.
	 */
	final void runTask(final String text, final String content) {
		ExecutorHolder.threadPool.execute(new ShareWithTextRunnable(this, text,
				content));
	}

	/**
	 * Channel index: 1 is Weibo, 2 is a WeChat friend, 3 is WeChat moments and 4 is QQ space; any
	 * other value does nothing.
	 */
	final void shareTo(final int index) {
		switch (index) {
		case 1:
			// Weibo goes through an authorization check with three callbacks instead of sharing
			// directly.
			ShareManager.checkWeiboAuth(this, new YouhuiShareRunnable(this),
					new YouhuiLoadRunnable(this), new WeiboAuthCallback(this,
							new YouhuiSelectOneRunnable(this)));
			break;
		case 2:
			// The app is registered with the WeChat API before availability is checked and the
			// share is sent.
			ShareManager.getWxApi(this).registerApp("YOUR_WECHAT_APP_ID");
			if (ShareManager.isShareAppAvailable(this, 2)) {
				ShareManager.shareToWxFriend(goods.getName(),
						goods.getSummary(), goods.getShareUrl(), picView
								.getDrawable());
			} else {
				Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case 3:
			// Moments need both availability check 2 and check 3 to pass, and each failure shows
			// its own toast.
			if (ShareManager.isShareAppAvailable(this, 2)) {
				if (ShareManager.isShareAppAvailable(this, 3)) {
					ShareManager.shareToWxTimeline(goods.getName(),
							picView.getDrawable(), null, goods.getShareUrl());
				} else {
					Toast.makeText(this, "微信版本太低，不支持分享到朋友圈",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			}

			break;
		case 4:
			// The Qzone bundle holds req_type 1 with the title, summary, target URL and a
			// one-element list of image URLs.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", goods.getName());// 标题
			params.putString("summary", goods.getSummary());// 摘要
			params.putString("targetUrl", goods.getShareUrl());// 内容地址
			ArrayList<String> imageUrls = new ArrayList<String>();
			// A logo path that is already an HTTP URL is used as is; otherwise it is prefixed with
			// imageBaseUrl and given a fixed suffix.
			if (UriRouter.isHttpUrl(goods.getLogoPath())) {
				imageUrls.add(goods.getLogoPath());
			} else {
				imageUrls.add(ApiUrls.imageBaseUrl + goods.getLogoPath()
						+ "@1e_120w_80h_1c_0i_1o_1x_0l_50q.jpg");
			}
			params.putStringArrayList("imageUrl", imageUrls);
			ShareManager.getTencent(this).shareToQzone(this, params,
					new QqShareListener());
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the stored position from preferences together with the deal and shop ids as query
	 * parameters. The preference key longitute is read exactly as written, so it must match the
	 * key the value was saved under.
	 */
	private void loadShopInfo() {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("id", String.valueOf(goodsId));
		params.put("shop_id", String.valueOf(shopId));

		loadingView = VolleyRequests.getWithView(this,
				UrlBuilder.buildUrl(ApiUrls.dealUrl, params),
				new YouhuiDetailResponseListener(this), loadingView);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to ShareManager so that a single sign-on flow started
		// from this screen can complete.
		ShareManager.handleSsoResult(requestCode, resultCode, data);
	}

	/**
	 * Requests only the first page, at most 4 reviews, for this deal and shop; the reply goes to
	 * YouhuiCommentsResponseListener.
	 */
	final void loadComments() {
		Map params = new HashMap();
		params.put("page_index", "1");
		params.put("page_size", "4");
		params.put("shop_id", String.valueOf(shopId));
		params.put("deal_id", String.valueOf(goodsId));
		VolleyRequests.getSilently(this,
				UrlBuilder.buildUrl(ApiUrls.reviewListUrl, params),
				new YouhuiCommentsResponseListener(this));
	}

	/**
	 * Related deals are requested with the stored position and city id. No loading view is passed,
	 * unlike in loadShopInfo.
	 */
	final void loadShopList() {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("deal_id", String.valueOf(goodsId));
		params.put("city_id", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "cityid"));
		VolleyRequests.getSilently(this,
				UrlBuilder.buildUrl(ApiUrls.relationDealListUrl, params),
				new YouhuiGoodsListener(this));
	}

	@Override
	public void onIndexChanged(final int index) {
		// keep the top buy bar from scrolling above the inline buy bar
		int newIndex = Math.max(index, buyLayout.getTop());
		// layout() places the bar directly in scroll-content coordinates. With buyLayout top at
		// 600, a scroll of 200 keeps the bar at 600, and a scroll of 900 moves it to 900, the
		// visible top.
		topBuyLayout.layout(0, newIndex, topBuyLayout.getWidth(), newIndex
				+ topBuyLayout.getHeight());
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity.
		returnResult();
		super.onBackPressed();
	}

	/**
	 * Posts the deal id and token to addDealFavoriteUrl, and FavoriteAddListener handles the
	 * reply.
	 */
	private void submitOrder() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("deal_id", String.valueOf(goodsId));

		VolleyRequests.postWithLoading(this, ApiUrls.addDealFavoriteUrl,
				new FavoriteAddListener(this), params);
	}

	/**
	 * Removes the favorite by favorId, so favorId must hold the record id from an earlier
	 * response.
	 */
	private void cancelFavor() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("id", String.valueOf(favorId));

		VolleyRequests.postWithLoading(this, ApiUrls.deleteFavoriteUrl,
				new FavoriteRemoveListener(this), params);
	}

	/**
	 * Builds a new dialog on every call, unlike the share and phone dialogs, so the thumbnail and
	 * text reflect the current goods.
	 */
	final void showWeiboShareDialog() {
		weiboDialog = new Dialog(YouhuiDetail.this,
				R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
		final Window window = weiboDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		View shareView = View.inflate(YouhuiDetail.this, R.layout.weibo_dialog,
				null);
		ImageView thumb = (ImageView) shareView.findViewById(R.id.weibo_thumb);
		TextView weiboContent = (TextView) shareView
				.findViewById(R.id.weibo_content);
		EditText weiboText = (EditText) shareView.findViewById(R.id.weibo_say);
		TextView shareButton = (TextView) shareView
				.findViewById(R.id.weibo_share);
		TextView cancelButton = (TextView) shareView
				.findViewById(R.id.weibo_cancel);
		Drawable drawable = picView.getDrawable();
		thumb.setImageDrawable(drawable);
		String discountPrice = null;
		// For example, type 1 with discount 8 gives "8折", and type 2 with price 100 and discount
		// 20 gives "满100减20". Type 3 uses the discount as the original price and the price as the
		// current one. Any other type leaves discountPrice null.
		if (goods.getCouponType() == 1) {
			discountPrice = goods.getDiscount() + "折";
		} else if (goods.getCouponType() == 2) {
			discountPrice = "满" + goods.getPrice() + "减" + goods.getDiscount();
		} else if (goods.getCouponType() == 3) {
			discountPrice = "原价" + goods.getDiscount() + "元现价"
					+ goods.getPrice() + "元";
		}
		// The name, the discount text and the share URL fill share_weibo2_txt. The result is both
		// shown and handed with the editable field to the share click listener.
		String content = String.format(getString(R.string.share_weibo2_txt),
				goods.getName(), discountPrice, goods.getShareUrl());
		weiboContent.setText(content);

		cancelButton.setOnClickListener(new ShareCancelClickListener(this));
		shareButton.setOnClickListener(new ShareWithTextClickListener(this,
				weiboText, content));

		weiboDialog.show();
		// As with the other dialogs, the content is set after show.
		weiboDialog.setContentView(shareView);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Four fifths of the screen width, so 864 on a 1080-wide screen.
		lp.width = KuLifeApplication.getInstance().getScreenWidth() * 4 / 5;
		window.setAttributes(lp);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page YD is ended here and started in onResume, so each visible period is counted once.
		MobclickAgent.onPageEnd("YD");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YD");
		MobclickAgent.onResume(this);
		// Checked again on every resume, so the favorite state is current after returning from
		// Login or from another screen.
		if (KuLifeApplication.getInstance().getCityName() != null) {
			loadDetail();
		}
	}

	/**
	 * Static, so it outlives this activity and holds the picture from the last show_detail tap.
	 */
	public static Drawable sharedDrawable = null;

	/**
	 * Unfavored deals return the caller's position extra as the result code, defaulting to 0,
	 * which equals RESULT_CANCELED; favored ones return RESULT_OK. For example, position 5 gives 5
	 * while the deal is unfavored.
	 */
	final void returnResult() {
		if (!favored) {
			setResult(getIntent().getIntExtra("position", 0));
		} else {
			setResult(RESULT_OK);
		}
	}
}
