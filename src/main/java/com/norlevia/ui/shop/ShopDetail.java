/*
 * Shows one shop's detail screen: onCreate reads the shop id from the launching intent, binds the
 * views and requests the shop record, and every later request and item row reads from the shared
 * shop object, so that id has to be set before any loader runs. Each loader builds a parameter map
 * (usually the stored user longitude and latitude plus the shop or store id) and hands this
 * activity to a listener object that receives the response. addCouponItem and addPointsItem
 * inflate one product row at a time from the list fields. Clicks drive favorite add or cancel
 * (chosen by isFavorite and favoriteId), a bottom share sheet whose four targets map to
 * share(1..4), a cached phone dialog, the route map and the photo browser. The result code
 * returned to the caller depends on whether the shop ended up as a favorite.
 */
package com.norlevia.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetail extends Activity implements OnClickListener {
	private ImageView backButton, shareButton;
	ImageView thumbView, favoriteButton, shareThumbView;
	LinearLayout starLayout, commentLayout, localCouponLayout,
			pointsGoodsLayout, nearbyLayout;
	TextView phoneText, commentCountText, photoCountText,
			titleText, addressText, popularityText;
	TextView priceText, localCouponLabel, pointsLabel, nearbyCouponLabel,
			scoreText, distanceText, showAllDiscount, showAllPoints,
			showAllComment, reviewLabel;
	private RelativeLayout locationLayout;
	/**
	 * pageCounter and favoriteId are reset to 0 in onCreate; screenWidth and screenHeight hold the
	 * base picture size read from string resources, which is later multiplied by screenScale to
	 * request thumbnails sized in pixels.
	 */
	int pageCounter, screenWidth, screenHeight, favoriteId;
	/**
	 * Product lists filled elsewhere and read by position when rows are built; they are created
	 * empty in onCreate so that get(position) and size() never run on null.
	 */
	List cachedItems = null, pointsItems = null, nearbyItems = null,
			reviewItems = null, photoItems = null;
	List<Comment> commentItems = null;

	/**
	 * Whether the shop is currently a favorite: onClick uses it to choose between adding and
	 * cancelling, and returnResult uses it to choose the result code.
	 */
	boolean isFavorite;
	float screenScale;
	/**
	 * Distance to the shop in meters; below 3000 on a device with a gyroscope, the route map is
	 * opened with toofar set to false.
	 */
	double distanceMeters;
	Shop2 shop;

	/**
	 * shareDialog and phoneDialog are built on the first click and then reused; weiboDialog is
	 * built again on every showWeiboDialog call.
	 */
	Dialog shareDialog = null, phoneDialog = null, weiboDialog = null;

	View divider4, divider5, divider6, divider7, divider8, divider9, divider10,
			divider11, divider12, divider13, divider14, containerView;

	RelativeLayout loadingLayout;

	DisplayImageOptions imageOptions, plainImageOptions;

	Handler messageHandler = new ShareResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_detail);
		PushAgent.getInstance(this).onAppStart();
		// 加载图片
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
		plainImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Density scale used to turn the resource picture size into pixel dimensions in image
		// URLs.
		screenScale = KuLifeApplication.getInstance().getDensity();
		screenWidth = Integer.parseInt(getResources().getString(
				R.string.picWidth_int));
		screenHeight = Integer.parseInt(getResources().getString(
				R.string.picheight_int));
		// A fresh activity instance starts with null list fields, so this creates the lists; the
		// clear branch only runs if the fields already hold lists.
		if (null == cachedItems) {
			cachedItems = new ArrayList();
			nearbyItems = new ArrayList();
			commentItems = new ArrayList();
			reviewItems = new ArrayList();
			photoItems = new ArrayList();
			pointsItems = new ArrayList();
		} else {
			cachedItems.clear();
			nearbyItems.clear();
			commentItems.clear();
			reviewItems.clear();
			photoItems.clear();
			pointsItems.clear();
		}
		isFavorite = false;
		favoriteId = 0;
		pageCounter = 0;
		if (null == shop) {
			shop = new Shop2();
		}
		// A missing id extra defaults to 1, so only an explicit id of 0 reaches the
		// toast-and-finish branch below and skips binding views and loading.
		shop.setShopId(getIntent().getIntExtra("id", 1));
		if (0 == shop.getShopId()) {
			ToastUtils.showToast("找不到相关门店信息");
			finish();
		} else {
			containerView = findViewById(R.id.containerView);
			thumbView = (ImageView) findViewById(R.id.shopdetail_thumb);
			shareThumbView = (ImageView) findViewById(R.id.shopdetail_thumb2);
			phoneText = (TextView) findViewById(R.id.shopdetail_phone);
			backButton = (ImageView) findViewById(R.id.back_iv18);
			favoriteButton = (ImageView) findViewById(R.id.shopdetail_shoucang);
			shareButton = (ImageView) findViewById(R.id.shopdetail_zhuanfa);
			commentCountText = (TextView) findViewById(R.id.shopdetail_commentNum);
			photoCountText = (TextView) findViewById(R.id.shopdetail_picnum);
			titleText = (TextView) findViewById(R.id.shopdetail_title);
			scoreText = (TextView) findViewById(R.id.shopdetail_score);
			priceText = (TextView) findViewById(R.id.shopdetail_price);
			distanceText = (TextView) findViewById(R.id.shopdetail_distance);
			addressText = (TextView) findViewById(R.id.shopdetail_address);
			showAllDiscount = (TextView) findViewById(R.id.showAllDiscount);
			showAllPoints = (TextView) findViewById(R.id.showAllPoints);
			showAllComment = (TextView) findViewById(R.id.showAllComment);
			localCouponLabel = (TextView) findViewById(R.id.shopdetail_bendiantxt);
			reviewLabel = (TextView) findViewById(R.id.shopdetail_pingjiatxt);
			pointsLabel = (TextView) findViewById(R.id.shopdetail_jifentxt);
			nearbyCouponLabel = (TextView) findViewById(R.id.shopdetail_fujinyouhuitxt);
			starLayout = (LinearLayout) findViewById(R.id.shopdetail_star);
			locationLayout = (RelativeLayout) findViewById(R.id.shopdetail_relative);
			loadingLayout = (RelativeLayout) findViewById(R.id.shopdetail_loading);
			commentLayout = (LinearLayout) findViewById(R.id.shopdetail_cmtlinear);
			localCouponLayout = (LinearLayout) findViewById(R.id.shopdetail_bendianlinear);
			pointsGoodsLayout = (LinearLayout) findViewById(R.id.shopdetail_jifenshangpin);
			nearbyLayout = (LinearLayout) findViewById(R.id.shopdetail_fujinlinear);
			popularityText = (TextView) findViewById(R.id.shopdetail_dazhong);
			divider4 = (View) findViewById(R.id.line4);
			divider5 = (View) findViewById(R.id.line5);
			divider6 = (View) findViewById(R.id.line6);
			divider7 = (View) findViewById(R.id.line7);
			divider8 = (View) findViewById(R.id.line8);
			divider9 = (View) findViewById(R.id.line9);
			divider10 = (View) findViewById(R.id.line10);
			divider11 = (View) findViewById(R.id.line11);
			divider12 = (View) findViewById(R.id.line12);
			divider13 = (View) findViewById(R.id.line13);
			divider14 = (View) findViewById(R.id.line14);
			thumbView.setOnClickListener(this);
			phoneText.setOnClickListener(this);
			backButton.setOnClickListener(this);
			favoriteButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			locationLayout.setOnClickListener(this);
			showAllDiscount.setOnClickListener(this);
			showAllPoints.setOnClickListener(this);
			showAllComment.setOnClickListener(this);
			// Starts the main shop request last, after every view it may fill has been looked up
			// and every click listener is attached.
			loadShopDetail();
		}
	}

	/**
	 * Asks the server whether this shop is already a favorite (type 4, app_id 2); the token is the
	 * application's getCityName value, the same value onClick treats as null when the user must
	 * log in first.
	 */
	private void loadUserState() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("id", String.valueOf(shop.getShopId()));
		params.put("type", "4");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.post(ShopDetail.this, ApiUrls.checkFavoriteUrl,
				new FavoriteAddResponseListener(ShopDetail.this), params);
	}

	/**
	 * Requests a page of deals near this shop by shop_id; for instance showAllDiscount asks for
	 * page 1 with 20 items. The request is silent and the response goes to GoodsResponseListener.
	 */
	void loadNearbyCoupons(int pageIndex, int pageSize) {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		params.put("shop_id", String.valueOf(shop.getShopId()));
		VolleyRequests.getSilently(ShopDetail.this,
				UrlBuilder.buildUrl(ApiUrls.nearbyShopDealListUrl, params),
				new GoodsResponseListener(ShopDetail.this));
	}

	/**
	 * Requests points goods for the shop's store_id with coupon_type 4, the same type
	 * addPointsItem prices as a points cost; it uses getStoreId rather than getShopId.
	 */
	final void loadPointsGoods(int pageIndex, int pageSize) {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		params.put("store_id", String.valueOf(shop.getStoreId()));
		params.put("coupon_type", "4");
		VolleyRequests.getSilently(ShopDetail.this,
				UrlBuilder.buildUrl(ApiUrls.goodsListUrl, params),
				new PointGoodsResponseListener(ShopDetail.this));
	}

	/**
	 * Builds the Weibo share dialog: the preset text is filled from the share_weibo_txt format
	 * with shop name, address, phone and share URL, and that same text plus the user's EditText go
	 * to ShareSendListener. Touches outside the dialog do not close it.
	 */
	final void showWeiboDialog() {
		weiboDialog = new Dialog(this, R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
		Window window = weiboDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		View shareDialogLayout = View.inflate(this, R.layout.weibo_dialog, null);
		ImageView shareThumb = (ImageView) shareDialogLayout
				.findViewById(R.id.weibo_thumb);
		TextView presetText = (TextView) shareDialogLayout
				.findViewById(R.id.weibo_content);
		EditText userEditText = (EditText) shareDialogLayout
				.findViewById(R.id.weibo_say);
		TextView shareTextView = (TextView) shareDialogLayout
				.findViewById(R.id.weibo_share);
		TextView cancelTextView = (TextView) shareDialogLayout
				.findViewById(R.id.weibo_cancel);
		// Reuses the drawable already shown in shareThumbView, so the preview matches whatever
		// image that view holds at this moment.
		shareThumb.setImageDrawable(shareThumbView.getDrawable());
		String textBody = String.format(
				getString(R.string.share_weibo_txt), shop.getShopName(),
				shop.getAddress(), shop.getPhone(), shop.getShareUrl());
		presetText.setText(textBody);
		cancelTextView.setOnClickListener(new ShareCancelListener(
				ShopDetail.this));
		shareTextView.setOnClickListener(new ShareSendListener(
				ShopDetail.this, userEditText, textBody));
		// The content view and width are applied after show(), once the dialog window is set up.
		weiboDialog.show();
		weiboDialog.setContentView(shareDialogLayout);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is four fifths of the screen width; a 1080-pixel screen gives 1080 * 4 / 5
		// = 864.
		lp.width = (int) (KuLifeApplication.getInstance()
				.getScreenWidth() * 4 / 5);
		window.setAttributes(lp);
	}

	/**
	 * Queues a WeiboUploadTask with the share text and image URL on the shared
	 * ExecutorHolder.threadPool rather than running it on the calling thread.
	 */
	void runTask(String shareText, String imgUrl) {
		ExecutorHolder.threadPool.execute(new
				WeiboUploadTask(ShopDetail.this, shareText, imgUrl));
	}

	/**
	 * Fetches the first page of four entries from the review list for this shop, handled by
	 * ShopDetailCommentsListener.
	 */
	final void loadPhotoPreview() {
		Map params = new HashMap();
		params.put("page_index", "1");
		params.put("page_size", "4");
		params.put("shop_id", String.valueOf(shop.getShopId()));
		VolleyRequests.getSilently(ShopDetail.this, UrlBuilder.buildUrl(
				ApiUrls.reviewListUrl, params),
				new ShopDetailCommentsListener(ShopDetail.this));
	}

	/**
	 * Dispatches a share target: 1 Weibo, 2 WeChat friend, 3 WeChat timeline, 4 QZone; any other
	 * value does nothing. The share sheet's four icons are wired to these cases.
	 */
	final void share(int dialogId) {
		switch (dialogId) {
		case 1:
			// ShareManager.checkWeiboAuth is given a share task, a reload task and an auth
			// callback wrapping a mode-1 task, so the Weibo path runs through its authorization
			// check first.
			ShareManager.checkWeiboAuth(ShopDetail.this,
					new ShareWeiboTask(
							ShopDetail.this),
					new ShopDetailReloadTask(
							ShopDetail.this),
					new WeiboAuthCallback(ShopDetail.this, new ShopDetailMode1Task(ShopDetail.this)));
			break;
		case 2:
			// 发送至微信
			ShareManager.getWxApi(ShopDetail.this).registerApp("YOUR_WECHAT_APP_ID");
			if (ShareManager.isShareAppAvailable(ShopDetail.this, 2)) {
				ShareManager.shareToWxFriend(shop.getShopName(),
						String.format("地址：%s，电话：%s", shop.getAddress(),
								shop.getPhone()), shop.getShareUrl(),
						shareThumbView.getDrawable());
			} else {
				Toast.makeText(ShopDetail.this, "您还没有安装微信",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			// 发送至朋友圈
			if (ShareManager.isShareAppAvailable(ShopDetail.this, 2)) {
				if (ShareManager.isShareAppAvailable(ShopDetail.this, 3)) {
					ShareManager.shareToWxTimeline(
							String.format("%s 地址：%s，电话：%s",
									shop.getShopName(), shop.getAddress(),
									shop.getPhone()),
							shareThumbView.getDrawable(), null, shop.getShareUrl());
				} else {
					Toast.makeText(ShopDetail.this,
							"微信版本太低，不支持分享到朋友圈",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ShopDetail.this, "您还没有安装微信",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// 分享到QQ空间
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", shop.getShopName());
			params.putString("summary",
					String.format("地址：%s，电话：%s", shop.getAddress(), shop.getPhone()));
			params.putString("targetUrl", shop.getShareUrl());
			ArrayList<String> imageUrls = new ArrayList<String>();
			// A logo that is already an http URL is used as is; otherwise it is appended to
			// imageBaseUrl with a fixed 120w_80h suffix.
			if (UriRouter.isHttpUrl(shop.getLogoPath())) {
				imageUrls.add(shop.getLogoPath());
			} else {
				imageUrls.add(ApiUrls.imageBaseUrl + shop.getLogoPath() + "@1e_"
						+ "120w_80h" + "_1c_0i_1o_1x_0l_50q.jpg");
			}
			params.putStringArrayList("imageUrl", imageUrls);
			ShareManager.getTencent(ShopDetail.this).shareToQzone(
					ShopDetail.this, params, new QqShareListener());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.handleSsoResult(requestCode, resultCode, data);
	}

	/**
	 * Adds this shop as a favorite by shop_id and shows a loading indicator; the outcome goes to
	 * CollectResponseListener.
	 */
	private void addFavorite() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("shop_id", String.valueOf(shop.getShopId()));
		VolleyRequests.postWithLoading(ShopDetail.this,
				ApiUrls.addShopFavoriteUrl,
				new CollectResponseListener(ShopDetail.this), params);
	}

	/**
	 * Cancels by favorite record id (favoriteId, which is 0 until something sets it), not by shop
	 * id.
	 */
	private void cancelFavorite() {
		Map params = new HashMap();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("id", String.valueOf(favoriteId));
		VolleyRequests.postWithLoading(ShopDetail.this,
				ApiUrls.deleteFavoriteUrl,
				new FavoriteCancelResponseListener(ShopDetail.this), params);
	}

	/**
	 * Loads the shop record: the boolean point extra selects storeUrl instead of shopUrl.
	 * containerView is replaced by whatever view getWithViewAndError returns, with errors going to
	 * ShopDetailErrorListener.
	 */
	private void loadShopDetail() {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("id", String.valueOf(shop.getShopId()));
		containerView = VolleyRequests.getWithViewAndError(ShopDetail.this,
				UrlBuilder.buildUrl(
						getIntent().getBooleanExtra("point", false) ? ApiUrls.storeUrl
								: ApiUrls.shopUrl, params),
				new ShopDetailResponseListener2(ShopDetail.this),
				new ShopDetailErrorListener(ShopDetail.this), containerView);
	}

	/**
	 * Requests the shop's deal list by shop_id and location; the response is handled by
	 * ShopDetailResponseListener, a different class from the ShopDetailResponseListener2 used for
	 * the main record.
	 */
	final void loadRelatedShops() {
		Map params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("shop_id", String.valueOf(shop.getShopId()));
		VolleyRequests.getSilently(ShopDetail.this,
				UrlBuilder.buildUrl(ApiUrls.shopDealListUrl, params),
				new ShopDetailResponseListener(ShopDetail.this));
	}

	@Override
	public void onClick(View v) {
		Boolean far = false;
		switch (v.getId()) {
		// The result is set before finish() so the caller receives it; onBackPressed uses the same
		// order.
		case R.id.back_iv18:
			returnResult();
			finish();
			break;
		case R.id.shopdetail_shoucang:
			// A null getCityName value sends the user to Login instead of changing the favorite;
			// onResume then re-checks the favorite state on return.
			if (null == KuLifeApplication.getInstance().getCityName()) {
				startActivity(new Intent(KuLifeApplication.getInstance(),
						Login.class));
			} else {
				if (!isFavorite) {
					addFavorite();
				} else {
					cancelFavorite();
				}
			}
			break;
		case R.id.shopdetail_zhuanfa:
			if (null == shareDialog) {
				shareDialog = new AlertDialog.Builder(this)
						.create();
				shareDialog.setCanceledOnTouchOutside(true);
				Window window = shareDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.Sex_style);
				View shareDialogLayout = View.inflate(this,
						R.layout.share_dialog, null);
				ImageView weixinIv = (ImageView) shareDialogLayout
						.findViewById(R.id.weixin_iv);
				ImageView circleIv = (ImageView) shareDialogLayout
						.findViewById(R.id.weixincircle_iv);
				ImageView weiboIv = (ImageView) shareDialogLayout
						.findViewById(R.id.weibo_iv);
				ImageView qzoneIv = (ImageView) shareDialogLayout
						.findViewById(R.id.qqspace_iv);
				weixinIv.setOnClickListener(new ShopDetailMode2Listener(ShopDetail.this));
				circleIv.setOnClickListener(new ShopDetailMode3Listener(ShopDetail.this));
				weiboIv.setOnClickListener(new ShopDetailMode1Listener(ShopDetail.this));
				qzoneIv.setOnClickListener(new ShopDetailMode4Listener(ShopDetail.this));
				shareDialog.show();
				shareDialog.setContentView(shareDialogLayout);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = KuLifeApplication.getInstance()
						.getScreenWidth();
				window.setAttributes(lp);
			} else {
				shareDialog.show();
			}
			break;
		case R.id.shopdetail_thumb:
			// Only a null picture collection is refused here; the browser gets a copy of the shop,
			// not this activity's shop instance.
			if (null == shop.getPictures()) {
				Toast.makeText(ShopDetail.this, "相册没有图片",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(ShopDetail.this,
					PictureBrowser.class);
			intent.putExtra("shop", shop.copy());
			startActivity(intent);
			break;
		case R.id.shopdetail_relative:
			// 判断商家是否有位置信息
			if (null == shop.getLatitude() || "".equals(shop.getLatitude())) {
				ToastUtils
						.showToast("暂时无法获取商家位置");
			} else {
				// 有位置信息则打开路线图
				far = (KuLifeApplication.getInstance()
						.isGyroscopeAvailable() && distanceMeters < 3000) ? Boolean.valueOf(false)
						: Boolean.valueOf(true);
				Intent intent4 = new Intent(ShopDetail.this,
						RouteMap.class);
				intent4.putExtra("toofar", far);
				intent4.putExtra("shop", shop);
				startActivity(intent4);
			}
			break;
		case R.id.shopdetail_phone:
			// 判断商家是否有电话
			if (null == shop.getPhone() || "".equals(shop.getPhone())) {
				ToastUtils
						.showToast("暂时无法获取商家电话");
			} else {
				// The phone dialog view is built with the phone number at the time of the first
				// click and then reused on later clicks.
				if (null == phoneDialog) {
					phoneDialog = new AlertDialog.Builder(this)
							.create();
					phoneDialog.setCanceledOnTouchOutside(true);
					Window window = phoneDialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.Sex_style);
					View phoneDialogLayout = PhoneDialogs
							.buildPhoneDialogView(ShopDetail.this,
									shop.getPhone(), phoneDialog);
					phoneDialog.show();
					phoneDialog.setContentView(phoneDialogLayout);
				} else {
					phoneDialog.show();
				}
			}
			break;
		case R.id.showAllDiscount:
			// The visibility check makes only the first click load; the button and its divider are
			// hidden before the full page of 20 is requested.
			if (showAllDiscount.getVisibility() == View.VISIBLE) {
				divider7.setVisibility(View.GONE);
				showAllDiscount.setVisibility(View.GONE);
				loadNearbyCoupons(1, 20);
			}
			break;
		case R.id.showAllPoints:
			if (showAllPoints.getVisibility() == View.VISIBLE) {
				divider4.setVisibility(View.GONE);
				showAllPoints.setVisibility(View.GONE);
				loadPointsGoods(1, 20);
			}
			break;
		case R.id.showAllComment:
			Intent intent3 = new Intent(ShopDetail.this,
					CommentActivity.class);
			intent3.putExtra("id", shop.getShopId());
			intent3.putExtra("type", 1);
			startActivity(intent3);
		default:
			break;
		}
	}

	/**
	 * When the shop is not a favorite, the caller's position extra (default 0) is sent back as the
	 * result code; otherwise RESULT_OK.
	 */
	private void returnResult() {
		if (!isFavorite) {
			setResult(getIntent().getIntExtra("position", 0));
		} else {
			setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onBackPressed() {
		returnResult();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the "SD" analytics page started in onResume, so the two calls stay paired.
		MobclickAgent.onPageEnd("SD");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SD");
		MobclickAgent.onResume(this);
		// Runs on every resume, including the return from Login, so the favorite state is
		// refreshed after a login.
		if (null != KuLifeApplication.getInstance().getCityName()) {
			loadUserState();
		}
	}

	/**
	 * Appends one points-goods row for pointsItems[position]; position must be a valid index. The
	 * row is tagged with its position so PointGoodsClickListener can find the item.
	 */
	final void addPointsItem(int position) {
		final Product item = (Product) pointsItems.get(position);
		View shopdetailItem = View.inflate(this,
				R.layout.bendianyouhui_item, null);
		shopdetailItem.setTag(position);
		shopdetailItem
				.setOnClickListener(new PointGoodsClickListener(ShopDetail.this));
		// 判断是否需要预约
		if (item.isNeedBook()) {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_book))
					.setVisibility(View.GONE);
		} else {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_book))
					.setVisibility(View.VISIBLE);
		}
		// 刷新商品图片
		if (KuLifeApplication.getInstance().isOffline()
				&& !KuLifeApplication.getInstance().isNoPicture()) {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_thumb))
					.setImageResource(R.drawable.default_thumb);
		} else {
			if (UriRouter.isHttpUrl(item.getLogoPath())) {
				ImageLoader.getInstance().displayImage(item.getLogoPath(),
						(ImageView) shopdetailItem.findViewById(R.id.youhui_thumb),
						imageOptions);
			} else {
				// Relative logo paths get imageBaseUrl plus pixel dimensions; for instance a
				// resource width of 100 at density 2.0 puts 200w into the URL, and the rest of the
				// suffix is fixed.
				ImageLoader.getInstance().displayImage(
						ApiUrls.imageBaseUrl + item.getLogoPath()
								+ "@1e_"
								+ (int) (screenWidth * screenScale)
								+ "w_"
								+ (int) (screenHeight * screenScale)
								+ "h_1c_0i_1o_1x_0l_50q.jpg",
						(ImageView) shopdetailItem.findViewById(R.id.youhui_thumb),
						imageOptions);
			}
		}
		((TextView) shopdetailItem.findViewById(R.id.youhui_title)).setText(item
				.getName());
		((TextView) shopdetailItem.findViewById(R.id.youhui_soldnum)).setText("已兑换"
				+ item.getSaleNum());
		int couponType = item.getCouponType();
		TextView discountPrice = ((TextView) shopdetailItem
				.findViewById(R.id.youhui_discountprice));
		// Only type 4 gets a price text here, shown as the price followed by points; other types
		// keep the layout's default text.
		if (couponType == 4) {
			discountPrice.setText(item.getPrice() + "积分");
		}
		((TextView) shopdetailItem.findViewById(R.id.youhui_summary)).setText(item
				.getSummary());
		pointsGoodsLayout.addView(shopdetailItem);
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		divider.setBackgroundResource(R.color.line_gray2);
		// A divider follows every row except the last; with three items, dividers follow positions
		// 0 and 1 only.
		if (position != (pointsItems.size() - 1)) {
			pointsGoodsLayout.addView(divider);
		}
	}

	/**
	 * Appends one coupon row for items[position] to parent; the list and type go to
	 * GoodsClickListener together with the row's position tag. getSource() must not be null
	 * because equals is called on it.
	 */
	final void addCouponItem(LinearLayout parent, int position,
			List items, int type) {
		final Product item = (Product) items.get(position);
		View shopdetailItem = View.inflate(this,
				R.layout.bendianyouhui_item, null);
		shopdetailItem.setTag(position);
		shopdetailItem
				.setOnClickListener(new GoodsClickListener(ShopDetail.this, items, type));
		// Items from source "kuyou" hide the source label; any other source shows its source name.
		if (item.getSource().equals("kuyou")) {
			((TextView) shopdetailItem.findViewById(R.id.goods_source))
					.setVisibility(View.GONE);
		} else {
			((TextView) shopdetailItem.findViewById(R.id.goods_source))
					.setVisibility(View.VISIBLE);
			((TextView) shopdetailItem.findViewById(R.id.goods_source))
					.setText(item.getSourceName());
		}
		// 判断是否需要预约
		if (item.isNeedBook()) {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_book))
					.setVisibility(View.GONE);
		} else {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_book))
					.setVisibility(View.VISIBLE);
		}
		// 刷新商品图片
		if (KuLifeApplication.getInstance().isOffline()
				&& !KuLifeApplication.getInstance().isNoPicture()) {
			((ImageView) shopdetailItem.findViewById(R.id.youhui_thumb))
					.setImageResource(R.drawable.default_thumb);
		} else {
			if (UriRouter.isHttpUrl(item.getLogoPath())) {
				ImageLoader.getInstance().displayImage(item.getLogoPath(),
						(ImageView) shopdetailItem.findViewById(R.id.youhui_thumb),
						imageOptions);
			} else {
				ImageLoader.getInstance().displayImage(
						ApiUrls.imageBaseUrl + item.getLogoPath()
								+ "@1e_"
								+ (int) (screenWidth * screenScale)
								+ "w_"
								+ (int) (screenHeight * screenScale)
								+ "h_1c_0i_1o_1x_0l_50q.jpg",
						(ImageView) shopdetailItem.findViewById(R.id.youhui_thumb),
						imageOptions);
			}
		}
		((TextView) shopdetailItem.findViewById(R.id.youhui_title)).setText(item
				.getName());
		((TextView) shopdetailItem.findViewById(R.id.youhui_soldnum)).setText("已使用"
				+ item.getSaleNum());
		int couponType = item.getCouponType();
		TextView discountPrice = ((TextView) shopdetailItem
				.findViewById(R.id.youhui_discountprice));
		// Type 1 shows a discount followed by 折, type 2 shows 满 price 减 discount, type 3 shows a
		// current and a crossed-out price; other types leave the price text untouched.
		if (couponType == 1) {
			discountPrice.setText(item.getDiscount() + "折");
		} else if (couponType == 2) {
			discountPrice.setText("满" + item.getPrice() + "减"
					+ item.getDiscount());
		} else if (couponType == 3) {
			// 拼装价格
			String lowPrice = item.getPrice();
			// For type 3, getDiscount holds the higher price, which is shown struck through after
			// the price.
			String highPrice = item.getDiscount();
			SpannableString spannableString = new SpannableString("￥"
					+ lowPrice + " " + "￥" + highPrice);
			// Span offsets for low "39" and high "59" over "￥39 ￥59": the first span covers 0 to 3
			// ("￥39"), and the other spans cover 4 to 7 ("￥59"), skipping the space at index 3.
			spannableString.setSpan(new RelativeSizeSpan(1f), 0,
					lowPrice.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(0.8f),
					lowPrice.length() + 2, lowPrice.length() + 3
							+ highPrice.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// 设置删除线样式
			spannableString.setSpan(new StrikethroughSpan(),
					lowPrice.length() + 2,
					lowPrice.length() + 3 + highPrice.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The higher price is drawn at 0.8 size, struck through and gray, so the lower price
			// stands out.
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_gray)),
					lowPrice.length() + 2,
					lowPrice.length() + 3 + highPrice.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			discountPrice.setText(spannableString);
		}
		((TextView) shopdetailItem.findViewById(R.id.youhui_summary)).setText(item
				.getSummary());
		parent.addView(shopdetailItem);
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		divider.setBackgroundResource(R.color.line_gray2);
		// The same last-item rule as in addPointsItem, checked against the list passed in, so each
		// parent layout gets dividers only between its own rows.
		if (position != (items.size() - 1)) {
			parent.addView(divider);
		}
	}

}
