/*
 * Shows one discount deal and lets the user favourite, share, navigate to, call and book it.
 * onCreate resets state from the intent extras, binds views and listeners, then requests the deal
 * and shop details for the stored location. Each onResume re-queries favourite status through the
 * same request helpers, and the favourite toggle chooses between add and remove by isFavorite.
 * Share taps open a lazily built dialog whose mode listeners call share(int), with the Weibo path
 * going through an auth check, showWeiboDialog and runAsync. Back navigation reports the favourite
 * outcome to the caller through setResult before finishing.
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
import android.webkit.WebSettings;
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
import com.ku0571.hdhx.ui.home.YudingJipiao;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.norlevia.ui.shop.ShopDetail;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.UriRouter;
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
 * 优惠详情页
 */
public class VendorYouhuiDetail extends Activity implements View.OnClickListener,
		IndexListener {

	private ImageView backIcon;
	private ImageView shareIcon;
	ImageView favIcon;
	/**
	 * Static, so one drawable is shared by every instance of this activity and outlives each of
	 * them.
	 */
	public static Drawable cachedThumb = null;
	/**
	 * The deal being shown; the click and share handlers below read it without a null check, so
	 * they assume it has been set before the user can tap.
	 */
	Product goods;
	ImageView picImage;
	ImageView bookIcon;

	private TextView showPicText;
	TextView discountPriceText;
	TextView topDiscountPriceText;
	TextView titleText;
	TextView buyNowText;
	TextView topBuyNowText;
	TextView descriptionText;
	TextView addressText;
	TextView titleText2;
	TextView distanceText;
	TextView soldNumText;
	TextView scoreText;
	TextView moreCommentText;
	TextView phoneText;

	TextView expireTimeText;
	private TextView shopDetailText;
	WebView noticeWebView;
	TextView noticeText;
	LinearLayout detailLayout;
	private RelativeLayout routeRelative;
	RelativeLayout relativeLayout;
	RelativeLayout loadingLayout;
	private RelativeLayout picRelative;
	RelativeLayout commentHeader;
    
    SuspendBarScrollView scrollView;
	/**
	 * Read from the "goodsId" extra in initData, defaulting to 0, and sent as the deal id in every
	 * request this class makes.
	 */
	private int goodsId;
	private int shopId;
	LinearLayout starLayout;
	DisplayImageOptions goodsImageOptions;
	DisplayImageOptions thumbImageOptions;
	private RelativeLayout buyLayout;
	private RelativeLayout topBuyLayout;
	View loadingView;
	View lookedView;
	/**
	 * Half the screen width less a 30dp margin, computed once in initData.
	 */
	int itemWidth;

	List<Comment> commentList = null;

	String title = null;
	List<Product> itemList = null;
	List photoList = null;
	List tagList = null;
	int pageIndex;
	/**
	 * Chooses add or remove on the favourite tap and the result code sent back in
	 * finishWithResult.
	 */
	boolean isFavorite;
	/**
	 * Favourite record id used by removeFavorite; reset to 0 in initData.
	 */
	int favoriteId;
	int status;
	/**
	 * Compared against 3000 in the navigation click to decide the "toofar" flag.
	 */
	double distance;

	Dialog shareDialog = null;
	Dialog weiboDialog = null;
	private Dialog phoneDialog = null;
	/**
	 * Built with this activity, so share results posted to it can reach this instance.
	 */
	Handler handler = new ShareResultHandler(this);

	/**
	 * 查询收藏状态
	 */
	private void loadGoodsDetail() {
		// Sent through postWithLoading to checkFavoriteUrl, so it refreshes favourite status
		// rather than the deal itself, and the token value is whatever getCityName() returns.
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("id", String.valueOf(goodsId));
		params.put("type", "3");
		// The reply goes to FavoriteStatusListener. type "3" and app_id "2" are sent as fixed values.
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithLoading(this, ApiUrls.checkFavoriteUrl,
				new FavoriteStatusListener(this), params);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passed on after super so the share SDK can finish its single sign-on flow when the auth
		// screen returns here.
		ShareManager.handleSsoResult(requestCode, resultCode, data);
	}

	/**
	 * 异步操作
	 * 
	 * @param goodsTitle
	 * @param goodsImageUrl
	 */
	final void runAsync(String goodsTitle, String goodsImageUrl) {
		// Queues the Weibo upload on the shared pool and returns at once; the task holds this
		// activity, title and image URL.
		ExecutorHolder.threadPool.execute(
				new WeiboUploadTask(this, goodsTitle, goodsImageUrl));
	}

	/**
	 * 按当前位置加载优惠及商家信息
	 */
	private void loadShopDistance() {
		Map<String, String> params = new HashMap<String, String>();
		// Uses the same "user" preference keys as loadRelatedDeals, so both requests send the same
		// stored position.
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("id", String.valueOf(goodsId));
		params.put("shop_id", String.valueOf(shopId));
		// getWithView gets the current loading view and its return replaces the field, so later
		// calls work with whatever view it hands back.
		loadingView = VolleyRequests.getWithView(this, UrlBuilder.buildUrl(
				ApiUrls.goodsUrl, params), new GoodsDetailListener(this),
				loadingView);
	}

	@Override
	public void onBackPressed() {
		// Sets the result before super finishes the activity, so the caller still receives it.
		finishWithResult();
		super.onBackPressed();
	}

	/**
	 * 显示微博上传窗口
	 */
	final void showWeiboDialog() {
		weiboDialog = new Dialog(this, R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
		Window window = weiboDialog.getWindow();
		// Attributes are taken now but the width is only applied after the content view is set at
		// the end.
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		View ll = View.inflate(this, R.layout.weibo_dialog, null);
		ImageView wThumb = (ImageView) ll.findViewById(R.id.weibo_thumb);
		TextView wContent = (TextView) ll.findViewById(R.id.weibo_content);
		EditText wEdit = (EditText) ll.findViewById(R.id.weibo_say);
		TextView wShare = (TextView) ll.findViewById(R.id.weibo_share);
		TextView wCancel = (TextView) ll.findViewById(R.id.weibo_cancel);
		wThumb.setImageDrawable(picImage.getDrawable());
		// Picks the share wording by coupon type, e.g. type 2 with price 100 and discount 20 gives
		// "满100减20"; any other type leaves it null, which String.format renders as the text
		// "null".
		String shareDesc = null;
		if (goods.getCouponType() == 1) {
			shareDesc = goods.getDiscount() + "折";
		} else if (goods.getCouponType() == 2) {
			shareDesc = "满" + goods.getPrice() + "减"
					+ goods.getDiscount();
		} else if (goods.getCouponType() == 3) {
			shareDesc = "原价" + goods.getDiscount() + "元现价"
					+ goods.getPrice() + "元";
		}
		final String shareContent = String.format(
				getString(R.string.share_weibo2_txt), goods.getName(),
				shareDesc, goods.getShareUrl());
		wContent.setText(shareContent);
		wCancel.setOnClickListener(new ShareCanceledListener(this));
		wShare.setOnClickListener(new ShareTextClickListener(this, wEdit,
				shareContent));
		weiboDialog.show();
		weiboDialog.setContentView(ll);
		// Four fifths of the screen, e.g. 1080 px wide gives 864 px.
		lp.width = KuLifeApplication.getInstance().getScreenWidth() * 4 / 5;// 设置宽度
		window.setAttributes(lp);
	}

	/**
	 * 分享优惠券
	 * 
	 * @param type
	 */
	final void share(int type) {
		// Mode numbers match the dialog listeners: 1 Weibo, 2 WeChat friend, 3 WeChat timeline, 4
		// Qzone; any other value does nothing.
		switch (type) {
		case 1:
			// 分享到微博
			ShareManager.checkWeiboAuth(this, new ShareWeiboRunnable(this),
					new RefreshRunnable(this), new WeiboAuthCallback(this,
							new ShowModeOneRunnable(this)));
			break;
		case 2:
			// 分享到微信好友
			ShareManager.getWxApi(this).registerApp("YOUR_WECHAT_APP_ID");
			// Availability code 2 checks that WeChat is installed at all.
			if (ShareManager.isShareAppAvailable(this, 2)) {
				ShareManager.shareToWxFriend(goods.getName(),
						goods.getSummary(), goods.getShareUrl(),
						picImage.getDrawable());
			} else {
				Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			// 分享到微信朋友圈
			if (ShareManager.isShareAppAvailable(this, 2)) {
				// Timeline sharing needs both checks: code 2 for WeChat being installed and code 3
				// for a version that supports it, each failing with its own toast.
				if (ShareManager.isShareAppAvailable(this, 3)) {
					ShareManager
							.shareToWxTimeline(goods.getName(),
									picImage.getDrawable(), null,
									goods.getShareUrl());
				} else {
					Toast.makeText(this, "微信版本太低，不支持分享到朋友圈",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// 分享到QQ空间
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", goods.getName());
			params.putString("summary", goods.getSummary());
			params.putString("targetUrl", goods.getShareUrl());
			ArrayList<String> imageUrls = new ArrayList<String>();
			// An absolute http logo path is used as it is; a relative one is joined to
			// imageBaseUrl with the resize suffix appended.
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
	 * 加载评论
	 */
	final void loadComments() {
		Map<String, String> params = new HashMap<String, String>();
		// Only the first page of 4 reviews is fetched; the full list is left to CommentActivity
		// via the more-comments click.
		params.put("page_index", "1");
		params.put("page_size", "4");
		params.put("deal_id", String.valueOf(goodsId));
		VolleyRequests.getSilently(this, UrlBuilder.buildUrl(ApiUrls.reviewListUrl,
				params), new CommentsListener(this));
	}

	/**
	 * 加载相关商品
	 */
	final void loadRelatedDeals() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("deal_id", String.valueOf(goodsId));
		params.put("city_id", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "cityid"));
		// Fetched silently, so a failure shows no loading view; the result goes to
		// GoodsListListener.
		VolleyRequests.getSilently(this, UrlBuilder.buildUrl(ApiUrls.relationDealListUrl,
				params), new GoodsListListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page start and end are paired under the same "YD" name in onResume and onPause so the
		// analytics time this screen.
		MobclickAgent.onPageEnd("YD");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YD");
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning from the Login screen refreshes the favourite state;
		// with a null city name no check is made.
		if (KuLifeApplication.getInstance().getCityName() != null) {
			loadGoodsDetail();
		}
	}

	/**
	 * 添加收藏
	 */
	private void addFavorite() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// Adds by deal id, while removeFavorite deletes by favoriteId, so removal depends on a
		// favoriteId obtained earlier.
		params.put("deal_id", String.valueOf(goodsId));
		VolleyRequests.postWithLoading(this, ApiUrls.addDealFavoriteUrl,
				new CollectResponseListener(this), params);
	}

	/**
	 * 取消收藏
	 */
	private void removeFavorite() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("id", String.valueOf(favoriteId));
		VolleyRequests.postWithLoading(this, ApiUrls.deleteFavoriteUrl,
				new VendorUnfavoriteListener(this), params);
	}

	/**
	 * 成功收藏/取消收藏后返回结果
	 */
	final void finishWithResult() {
		// A favourited deal returns -1, the platform's RESULT_OK; otherwise the "position" extra
		// is returned as the result code, 0 if absent.
		if (isFavorite == true) {
			setResult(-1);
		} else {
			setResult(getIntent().getIntExtra("position", 0));
		}
	}
	private void initData() {
		// The cast applies before halving, so the half is integer division, e.g. width 720 and
		// density 1.5 give (720 - 45) / 2 = 337.
		if (itemWidth == 0) {
			itemWidth = (int) (KuLifeApplication.getInstance().getScreenWidth() - 30 * KuLifeApplication.getInstance()
					.getDensity()) / 2;
		}
		// The four lists are created together here, so testing itemList alone decides whether to
		// create all of them or clear them.
		if (itemList == null) {
			itemList = new ArrayList();
			commentList = new ArrayList();
			photoList = new ArrayList();
			tagList = new ArrayList();
		} else {
			itemList.clear();
			commentList.clear();
			photoList.clear();
			tagList.clear();
		}
		// Favourite state starts false and 0 until the favourite check in onResume answers.
		isFavorite = false;
		pageIndex = 0;
		favoriteId = 0;
		goodsId = getIntent().getIntExtra("goodsId", 0);
		shopId = getIntent().getIntExtra("shopId", 0);
		// Both option sets cache in memory and on disk and fade in over 1000 ms, differing only in
		// the placeholder shown while loading or for an empty URI.
		goodsImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_goods_pic)
				.showImageForEmptyUri(R.drawable.default_goods_pic)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.build();
		thumbImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.build();
	}
	private void findViews(){
		// The same id is also bound to loadingLayout below; this reference is the one handed to
		// the loading request.
		loadingView = findViewById(R.id.youhuidetail_loading);
		buyLayout = (RelativeLayout) findViewById(R.id.buy_layout);
		picRelative = (RelativeLayout) findViewById(R.id.youhui_detail_pic_relative);
		// The picture area is width by width times 3/5, e.g. 1080 px gives 648 px high, while the
		// image inside is given width times 2/3, i.e. 720 px.
		picRelative.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication
				.getInstance().getScreenWidth(), KuLifeApplication.getInstance().getScreenWidth() * 3 / 5));
		/* 不跟随滚动的布局 */
		topBuyLayout = (RelativeLayout) findViewById(R.id.topbuy_layout);
		/* 星级 */
		starLayout = (LinearLayout) findViewById(R.id.detail_starLinear);
		lookedView = findViewById(R.id.alreadylooked_view);
		backIcon = (ImageView) findViewById(R.id.back_iv19);
		shareIcon = (ImageView) findViewById(R.id.detail_zhuanfa);
		favIcon = (ImageView) findViewById(R.id.detail_shoucang);
		picImage = (ImageView) findViewById(R.id.youhui_detail_pic);
		bookIcon = (ImageView) findViewById(R.id.youhui_detail_book);
		picImage.setLayoutParams(new RelativeLayout.LayoutParams(KuLifeApplication
				.getInstance().getScreenWidth(), KuLifeApplication.getInstance().getScreenWidth() * 2 / 3));
		showPicText = (TextView) findViewById(R.id.showpic_tv);
		/* 底部显示的价格 */
		discountPriceText = (TextView) buyLayout
				.findViewById(R.id.discountprice_tv);
		// Both bars reuse the same child ids, so each price and buy view must be looked up inside
		// its own parent layout.
		topDiscountPriceText = (TextView) topBuyLayout
				.findViewById(R.id.discountprice_tv);
		buyNowText = (TextView) buyLayout.findViewById(R.id.buynow_btn);
		topBuyNowText = (TextView) topBuyLayout.findViewById(R.id.buynow_btn);
		/* 已售数量 */
		soldNumText = (TextView) findViewById(R.id.soldnum_tv);
		/* 过期时间 */
		expireTimeText = (TextView) findViewById(R.id.expiratime_tv);
		/* 进入商家详情页面 */
		shopDetailText = (TextView) findViewById(R.id.show_shopdetail);
		titleText = (TextView) findViewById(R.id.detail_title);
		descriptionText = (TextView) findViewById(R.id.detail_description);
		addressText = (TextView) findViewById(R.id.detail_address);
		phoneText = (TextView) findViewById(R.id.detail_phonenum);
		routeRelative = (RelativeLayout) findViewById(R.id.detail_relative);
		/* 显示默认布局 */
		relativeLayout = (RelativeLayout) findViewById(R.id.youhuidetail_relative);
		/* 显示加载布局 */
		loadingLayout = (RelativeLayout) findViewById(R.id.youhuidetail_loading);
		titleText2 = (TextView) findViewById(R.id.detail_title2);
		distanceText = (TextView) findViewById(R.id.detail_distance);
		scoreText = (TextView) findViewById(R.id.detail_score);
		detailLayout = (LinearLayout) findViewById(R.id.detail_linear);
		/* 点评 */
		commentHeader = (RelativeLayout) findViewById(R.id.pingjia_header);
		moreCommentText = (TextView) findViewById(R.id.detail_morecomment);
		/* 须知 */
		noticeText = (TextView) findViewById(R.id.detail_xuzhi_tv);
		noticeWebView = (WebView) findViewById(R.id.detail_xuzhi);
		WebSettings settings = noticeWebView.getSettings();
		settings.setDefaultFontSize(14);
		/* 滚动的ScrollView,设置监听 */
		scrollView = (SuspendBarScrollView) findViewById(R.id.detail_scrollview);
		// Scroll changes arrive in onIndexChanged, which repositions the floating buy bar.
		scrollView.setOnScrollListener(this);
	}
	private void addListeners(){
		backIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		favIcon.setOnClickListener(this);
		picImage.setOnClickListener(this);
		showPicText.setOnClickListener(this);
		moreCommentText.setOnClickListener(this);
		routeRelative.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		shopDetailText.setOnClickListener(this);
		View scrollViewParent = findViewById(R.id.parent);
		// BuyBarScrollListener runs on each layout pass of the parent view.
		scrollViewParent.getViewTreeObserver().addOnGlobalLayoutListener(
				new BuyBarScrollListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vendor_youhui_detail);
		PushAgent.getInstance(this).onAppStart();
		// initData runs first because loadShopDistance needs goodsId and shopId; findViews must
		// come before addListeners, which uses the found views.
		initData();
		findViews();	
		addListeners();
		loadShopDistance();
	}

	@Override
	public void onIndexChanged(int y) {
		// The floating bar never goes above the in-content bar: with the inline bar at top 500, y
		// = 200 places it at 500 and y = 800 places it at 800.
		int newY = Math.max(y, buyLayout.getTop());
		topBuyLayout.layout(0, newY, topBuyLayout.getWidth(),
				newY + topBuyLayout.getHeight());
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_iv19:
			finishWithResult();
			finish();
			break;
		case R.id.detail_relative:// 导航
			// A latitude of exactly 0 is taken to mean no shop position.
			if (goods.getLatitude() == 0) {
				ToastUtils.showToast("暂时无法获取商家位置");
			} else {
				Boolean flag = false;
				// "toofar" is false only with a known location and distance under 3000, e.g. 2999
				// gives false and 3000 gives true; with no location it is always true.
				if (KuLifeApplication.getInstance().hasLocation()) {
					if (distance < 3000) {
						flag = false;
					} else {
						flag = true;
					}
				} else {
					flag = true;
				}
				Intent intent2 = new Intent(this, RouteMap.class);
				intent2.putExtra("toofar", flag);
				Shop2 shop = new Shop2();
				shop.setLatitude(String.valueOf(goods.getLatitude()));
				shop.setLongitude(String.valueOf(goods.getLongitude()));
				// The map gets the deal's tagline as the shop name.
				shop.setShopName(goods.getTagline());
				intent2.putExtra("shop", shop);
				startActivity(intent2);
			}
			break;
		case R.id.show_shopdetail:// 进入商家详情页面
			intent = new Intent(this, ShopDetail.class);
			intent.putExtra("id", shopId);
			startActivity(intent);
			break;
		case R.id.detail_phonenum:// 拨打电话
			// The deal subtitle is used as the phone number; null or empty shows a toast instead.
			if (goods.getSubtitle() == null || goods.getSubtitle().equals("")) {
				ToastUtils.showToast("暂时无法获取商家电话");
			} else {
				// Built once and reused, so its view keeps the number from the first tap.
				if(phoneDialog == null){
					phoneDialog = new AlertDialog.Builder(this).create();
					phoneDialog.setCanceledOnTouchOutside(true);
					Window window = phoneDialog.getWindow();
					window.setGravity(Gravity.BOTTOM); // 设置显示效果
					window.setWindowAnimations(R.style.Sex_style);
					View phoneView = PhoneDialogs.buildPhoneDialogView(this, goods.getSubtitle(), phoneDialog);
					phoneDialog.show();
					phoneDialog.setContentView(phoneView); // 设置布局
				}else{
					phoneDialog.show();
				}
			}
			break;
		case R.id.detail_morecomment:// 更多评论
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("id", goodsId); // 跳到评论页
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.youhui_detail_pic:// 进入相册
			// Both the picture and its caption open the same browser, and only when the deal has
			// at least one item.
			if ((goods.getItems() != null) && (goods.getItems().size() > 0)) {
				Intent intent2 = new Intent(this, PictureBrowser.class);
				intent2.putExtra("goods", goods);
				startActivity(intent2);
			} else {
				Toast.makeText(this, "相册没有图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.showpic_tv:// 进入相册
			if ((goods.getItems() != null) && (goods.getItems().size() > 0)) {
				Intent intent2 = new Intent(this, PictureBrowser.class);
				intent2.putExtra("goods", goods);
				startActivity(intent2);
			} else {
				Toast.makeText(this, "相册没有图片", Toast.LENGTH_SHORT).show();
			}
			break;
		// Both bars' buy views share this id, so one case serves whichever is clicked.
		case R.id.buynow_btn:// 我要预订
			Intent flighintent = new Intent(this, YudingJipiao.class);
			flighintent.putExtra("name", goods.getSourceName());
			flighintent.putExtra("url", goods.getTargetUrl());
			startActivity(flighintent);
			break;
		case R.id.detail_zhuanfa:// 分享
			// Built on first tap, then only re-shown; its four icons map to share modes 2, 3, 1
			// and 4.
			if (shareDialog == null) {
				shareDialog = new AlertDialog.Builder(this).create();
				shareDialog.setCanceledOnTouchOutside(true);
				Window window = shareDialog.getWindow();
				window.setGravity(Gravity.BOTTOM); // 设置显示效果
				window.setWindowAnimations(R.style.Sex_style);
				View shareView = View.inflate(this, R.layout.share_dialog, null);
				ImageView shareWxIcon = (ImageView) shareView
						.findViewById(R.id.weixin_iv);
				ImageView sharePyqIcon = (ImageView) shareView
						.findViewById(R.id.weixincircle_iv);
				ImageView shareWeiboIcon = (ImageView) shareView
						.findViewById(R.id.weibo_iv);
				ImageView shareQqIcon = (ImageView) shareView
						.findViewById(R.id.qqspace_iv);
				/* 设置监听 */
				shareWxIcon.setOnClickListener(new ModeTwoClickListener(this));
				sharePyqIcon.setOnClickListener(new ModeThreeClickListener(this));
				shareWeiboIcon.setOnClickListener(new ModeOneClickListener(this));
				shareQqIcon.setOnClickListener(new ModeFourClickListener(this));
				shareDialog.show();
				shareDialog.setContentView(shareView); // 设置布局

				WindowManager.LayoutParams wl = window.getAttributes();
				// The share sheet spans the full screen width at the bottom.
				wl.width = KuLifeApplication.getInstance().getScreenWidth(); // 设置宽度
				window.setAttributes(wl);
			} else {
				shareDialog.show();
			}
			break;
		case R.id.detail_shoucang:// 收藏
			// A null city name sends the user to Login instead of changing the favourite.
			if (KuLifeApplication.getInstance().getCityName() == null) {
				Intent loginIntent = new Intent(KuLifeApplication.getInstance(), Login.class);
				startActivity(loginIntent);
			} else {
				if (!isFavorite) {
					addFavorite();
				} else {
					removeFavorite();
				}
			}
			break;
		}
	}

}
