/*
 * Shows one points-redeemable product from the Product passed in the "goods" intent extra.
 * onCreate binds the views, leaves both buy buttons disabled and starts the goods detail request,
 * and onResume asks for the favorite state whenever getCityName() is non-null. Replies go to
 * listener objects built with this activity, which can read and change its package-visible fields.
 * A page buy bar and a floating copy with the same child ids are kept in step, the floating one
 * positioned through onIndexChanged. Share, phone and favorite actions run from onClick, and the
 * result code is set before the activity closes.
 */
package com.ku0571.hdhx.ui.mine;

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
import com.ku0571.hdhx.kukit.IndexListener;
import com.ku0571.hdhx.kukit.SuspendBarScrollView;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.ui.others.CommentActivity;
import com.ku0571.hdhx.ui.others.Confirm;
import com.norlevia.ui.shop.ShopArActivity;
import com.norlevia.ui.shop.ShopDetail;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointGoodsDetail extends Activity implements View.OnClickListener, IndexListener{
	/**
	 * Starts as the container view found in onCreate, then holds whatever getWithView returns;
	 * each call passes the previous value back in.
	 */
	View requestTask;
	SuspendBarScrollView scrollView; 
	Product goods;
	
	String cachedString=null;
	List pictureUrls=null;
	List commentItems=null;
	
	TextView title2Text;
	TextView distanceText;
	TextView scoreText;
	LinearLayout starLayout;
	TextView soldNumText;
	
	TextView moreCommentText;
	
	LinearLayout lookedLayout;
	
	List imageNotes=null;
	
	/**
	 * Half of the screen width after taking 30 density units off; computed once in onCreate.
	 */
	int imageWidth;
	
	private ImageView back;
	ImageView favorButton;
	ImageView goodsImage;
	ImageView bookImage;
	
	private RelativeLayout picRelative;
	private TextView buyNowButton;
	private TextView buyNowButtonTop;
	
	private ImageView shareButton;

	TextView discountPrice;
	TextView discountPriceTop;
	TextView phoneText;
	private TextView showPicText;
	private TextView exchangeNumber;
	private TextView exchangeNumberTop;

	private RelativeLayout topBuyLayout;
	private RelativeLayout buyLayout;
	
	TextView addressText;
	private RelativeLayout detailRelative;
	
	TextView shopInfoText;
	TextView showShopDetailText;
	
	TextView titleText;
	TextView descriptionText;
	private TextView showDetailText;
	WebView detailWebView;
	
	TextView expireTimeText;

	RelativeLayout  youhuiDetailRelative;
	RelativeLayout loadingLayout;
	RelativeLayout pingjiaHeader;
	LinearLayout shopInfoLayout;
	LinearLayout detailLinear;
	
	/**
	 * Sent to the next screen by the show_detail click, chooses add or cancel in the favorite
	 * click, and picks the result code in finishWithResult.
	 */
	boolean isFavor;
	/**
	 * Sent as "id" by cancelFavorite; reset to 0 in onCreate.
	 */
	int favorId;
	int scrollOffset;

	List relatedGoods=null;
	Dialog shareDialog=null;
	DisplayImageOptions imageOptions;
	/**
	 * Static, so the drawable set here outlives this activity; it is assigned just before
	 * PointGoodsTuwenDetail is started.
	 */
	public static Drawable sharedDrawable=null;
	Dialog weiboDialog=null;
	Dialog phoneDialog=null;

	/**
	 * Built with this activity so share outcomes can be handled on the main thread against its
	 * fields.
	 */
	Handler handler=new ShareResultHandler(this);
	
	/**
	 * Posts the goods id with app_id "2", type "1" and the getCityName() value as "token";
	 * onResume calls it only when that value is non-null.
	 */
	private void requestGoodsInfo(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("app_id", "2");
		map.put("id", String.valueOf(goods.getGoodsId()));
		map.put("type", "1");
		map.put("token",KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithLoading(this,ApiUrls.checkFavoriteUrl, new FavoriteResponseListener(this), map);
	}
	
	/**
	 * When imageUrl() is "0" the buttons show "已下架" (delisted). Otherwise, when thumbnailUrl() is
	 * "0", they show "已兑完" (all redeemed). In both cases setEnabled is not called, so the buttons
	 * stay as onCreate left them, disabled.
	 */
	void updateExchangeButtons(Product goods){
	  if("0".equals(goods.imageUrl())){
		buyNowButton.setBackgroundResource(R.drawable.roundcornor_gray);
	    buyNowButtonTop.setBackgroundResource(R.drawable.roundcornor_gray);
	    buyNowButton.setText("已下架");
	    buyNowButtonTop.setText("已下架");
	  }else if("0".equals(goods.thumbnailUrl())){
		  buyNowButton.setBackgroundResource(R.drawable.roundcornor_gray);
		  buyNowButtonTop.setBackgroundResource(R.drawable.roundcornor_gray);
		  buyNowButton.setText("已兑完");
		  buyNowButtonTop.setText("已兑完");
	  }else {
		// Only this branch enables the buttons and shows the remaining count. For example, a
		// thumbnailUrl() of "12" gives "剩12份" (12 left) on both bars.
		buyNowButton.setText("立即兑换");
	    buyNowButtonTop.setText("立即兑换");
		buyNowButton.setEnabled(true);
		buyNowButtonTop.setEnabled(true);
		exchangeNumber.setText("剩"+goods.thumbnailUrl()+"份");
		exchangeNumberTop.setText("剩"+goods.thumbnailUrl()+"份");
		exchangeNumber.setVisibility(View.VISIBLE);
	    exchangeNumberTop.setVisibility(View.VISIBLE);
	  }
	}
		
	/**
	 * Runs the Weibo upload on the shared thread pool rather than the calling thread.
	 */
	final void submitTask(String key, String value){
		ExecutorHolder.threadPool.execute(new ShareWeiboUploadTask(this, key, value));
	}
	
	private void loadStoreInfo(){
		HashMap<String, String> map=new HashMap<String, String>();
		// The preference key is spelled "longitute" here and in loadCoupons, so a change must
		// match the key used where the preference is stored.
		map.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		map.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		map.put("id", String.valueOf(goods.getGoodsId()));
		map.put("store_id", String.valueOf(goods.getStoreId()));
		// Location, goods id and store id go into the query string of a GET; the reply goes to
		// GoodsDetailResponseListener.
		requestTask=VolleyRequests.getWithView(this, UrlBuilder.buildUrl(ApiUrls.goodsUrl, map), new GoodsDetailResponseListener(this), requestTask);
	}
	
	/**
	 * Type 1 is Weibo, 2 WeChat friend, 3 WeChat timeline and 4 QZone; any other value does
	 * nothing.
	 */
	final void shareTo(int type){
		switch(type){
		case 2:
			ShareManager.getWxApi(this).registerApp("YOUR_WECHAT_APP_ID");
			if(ShareManager.isShareAppAvailable(this, 2))
				ShareManager.shareToWxFriend(goods.getName(), goods.getSummary(), goods.getShareUrl(),goodsImage.getDrawable());
			else
				Toast.makeText(this, "您还没有安装微信", 0).show();
			break;
		
		case 3:
			// Timeline sharing needs two checks: availability type 2 (WeChat installed) and then
			// type 3 (a version with timeline support), each with its own toast.
			if(ShareManager.isShareAppAvailable(this, 2)){
				if(ShareManager.isShareAppAvailable(this, 3))
					ShareManager.shareToWxTimeline(goods.getName(), goodsImage.getDrawable(), goods.getDetail(), goods.getShareUrl());
				else
					Toast.makeText(this, "微信版本太低，不支持分享到朋友圈", 0).show();
			}else{
				Toast.makeText(this, "您还没有安装微信", 0).show();
			}
			break;
			
		case 1:
			// Weibo sharing runs through an authorization check, with separate tasks for sharing,
			// refreshing the detail and the auth callback.
			ShareManager.checkWeiboAuth(this, new ShareWeiboPointsTask(this), new DetailRefreshTask(this), new WeiboAuthCallback(this, new ShareTypeTask(this)));
			break;
			
		case 4:
			Bundle params = new Bundle();
		    params.putInt("req_type", 1);
		    params.putString("title", goods.getName());
		    params.putString("summary", goods.getSummary());
		    params.putString("targetUrl", goods.getShareUrl());
		    ArrayList<String> imageUrls=new ArrayList<String>();
		    // The QZone image is built from the image base URL, the logo path and a fixed
		    // processing suffix.
		    imageUrls.add(ApiUrls.imageBaseUrl+goods.getLogoPath()+"@1e_120w_80h_1c_0i_1o_1x_0l_50q.jpg");
		    params.putStringArrayList("imageUrl", imageUrls);	
		    ShareManager.getTencent(this).shareToQzone(this, params, new QqShareListener());
			break;
		}
	}
	
	/**
	 * Asks only for page 1 with 4 comments; the full list opens from the more-comments click.
	 */
	final void loadComments(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("page_index", "1");
		map.put("page_size", "4");
		map.put("goods_id", String.valueOf(goods.getGoodsId()));
		VolleyRequests.getSilently(this, UrlBuilder.buildUrl(ApiUrls.commentListUrl, map), new CommentsLoadListener(this));
	}

	/**
	 * Requests related goods with coupon_type "4". Unlike the other requests it passes a separate
	 * listener for network errors.
	 */
	final void loadCoupons(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		map.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		map.put("goods_id", String.valueOf(goods.getGoodsId()));
		map.put("city_id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		map.put("coupon_type", "4");
		VolleyRequests.getWithError(this,UrlBuilder.buildUrl(ApiUrls.relationGoodsListUrl, map), new GoodsListLoadListener(this),new NetworkErrorListener(this));
	}
	
	private void addFavorite(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("app_id", "2");
		map.put("token", KuLifeApplication.getInstance().getCityName());
		map.put("goods_id", String.valueOf(goods.getGoodsId()));
		VolleyRequests.postWithLoading(this, ApiUrls.addGoodsFavoriteUrl, new CollectSuccessListener(this), map);
	}

	
	/**
	 * Removes the favorite by favorId, not by goods id, so favorId must hold the record id the
	 * server returned.
	 */
	private void cancelFavorite(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("app_id", "2");
		map.put("token", KuLifeApplication.getInstance().getCityName());
		map.put("id", String.valueOf(favorId));
		VolleyRequests.postWithLoading(this, ApiUrls.deleteFavoriteUrl,new CancelCollectSuccessListener(this), map);
	}

	/**
	 * Builds a new dialog on every call and keeps the latest in weiboDialog. Outside touches do
	 * not close it, so only the share and cancel views can dismiss it.
	 */
	final void showWeiboShareDialog() {
		weiboDialog=new Dialog(this, R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
        Window window  = weiboDialog.getWindow();
        window.setGravity(Gravity.CENTER);
		
        View view = View.inflate(this, R.layout.weibo_dialog, null);		
        ImageView weiboThumb = (ImageView) view.findViewById(R.id.weibo_thumb);
        TextView weiboContent = (TextView) view.findViewById(R.id.weibo_content);
        EditText weiboSay = (EditText) view.findViewById(R.id.weibo_say);
        TextView weiboShare = (TextView) view.findViewById(R.id.weibo_share);
        TextView weiboCancel = (TextView) view.findViewById(R.id.weibo_cancel);
        weiboThumb.setImageDrawable(goodsImage.getDrawable());
        // The share text fills the string resource with the name, the price followed by "积分"
        // (points) and the share URL. The same text goes to the send click together with the
        // user's own input.
        String shareText=String.format(getString(R.string.share_weibo_points_txt), goods.getName(), goods.getPrice()+"积分", goods.getShareUrl());
        weiboContent.setText(shareText);
        
        weiboCancel.setOnClickListener(new ShareCancelClick(this));
        weiboShare.setOnClickListener(new ShareSendClick(this, weiboSay, shareText));
		
		// The content view is set after show(), and then the window width is set to 4/5 of the
		// screen. For example, a 1080 px screen gives 864 px.
		weiboDialog.show();
		weiboDialog.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = KuLifeApplication.getInstance().getScreenWidth()*4/5;
		window.setAttributes(params);
	} 
	
	/**
	 * When not a favorite, the result code is the "position" extra, or 0 if it is absent. When a
	 * favorite, it is RESULT_OK.
	 */
	final void finishWithResult(){
		if(!isFavor){
			setResult(getIntent().getIntExtra("position", 0));
		}else{
			setResult(RESULT_OK);
		}
	}
	
	// Keeps the floating buy bar from scrolling above the in-page buy bar.
	@Override 
	public void onIndexChanged(int top){	
		// For example, with top at 200 and buyLayout's top at 800, the floating bar is laid out at
		// 800 and keeps its current width and height.
		top=Math.max(top, buyLayout.getTop());
		topBuyLayout.layout(0, top , topBuyLayout.getWidth(),top+topBuyLayout.getHeight());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result so a Weibo sign-in that returns here can finish.
		ShareManager.handleSsoResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed(){
		// Must run before super.onBackPressed(), which finishes the activity; a result set after
		// that would not be delivered.
		finishWithResult();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
	 switch (view.getId()) {
	 	case R.id.back_iv19:
	 		finishWithResult();
			finish();
	 		break;
		
	 	case R.id.detail_zhuanfa:
	 		// The share dialog is built once and reused. It sits at the bottom and fills the
	 		// screen width, which is set after show() as in the Weibo dialog.
	 		if(shareDialog==null){
	 			shareDialog=new AlertDialog.Builder(this).create();
	 			shareDialog.setCanceledOnTouchOutside(true);
	            Window window  = shareDialog.getWindow();
	            window.setGravity(Gravity.BOTTOM);
	            window.setWindowAnimations(R.style.Sex_style);
	 			
	            View view1 = View.inflate(this, R.layout.share_dialog, null);		
	            ImageView weixinView = (ImageView) view1.findViewById(R.id.weixin_iv);
	            ImageView weixinCircleView = (ImageView) view1.findViewById(R.id.weixincircle_iv);
	            ImageView weiboView = (ImageView) view1.findViewById(R.id.weibo_iv);
	            ImageView qqSpaceView = (ImageView) view1.findViewById(R.id.qqspace_iv);
	 		
	            // Each option click carries the type that shareTo expects: WeChat 2, timeline 3,
	            // Weibo 1, QZone 4.
	            weixinView.setOnClickListener(new ShareOption2Click(this));
	            weixinCircleView.setOnClickListener(new ShareOption3Click(this));
	            weiboView.setOnClickListener(new ShareOption1Click(this));
	            qqSpaceView.setOnClickListener(new ShareOption4Click(this));
				
	            shareDialog.show();
	            shareDialog.setContentView(view1);
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = KuLifeApplication.getInstance().getScreenWidth();
				window.setAttributes(params);
	 		}else{
	 			shareDialog.show();
	 		}
	 			
	 		break;
	 		
	 	case R.id.detail_shoucang:
	 		// A null getCityName() is treated as signed out, so the Login screen opens instead.
	 		// When the user comes back, onResume finds the value and checks the favorite state.
	 		if(KuLifeApplication.getInstance().getCityName()==null){
				startActivity(new Intent(KuLifeApplication.getInstance(), Login.class));
				return;
			}
	 		
	 		if(!isFavor){
	 			addFavorite();
	 		}else{
	 			cancelFavorite();
	 		}
	 		break;
		
		// Tapping the image and tapping the show-pictures text do the same thing: open the browser
		// when the goods has items, otherwise show a "相册没有图片" (no pictures) toast.
		case R.id.youhui_detail_pic:
			if(goods.getItems()!=null && goods.getItems().size()> 0){
				intent = new Intent(this, PictureBrowser.class);
				intent.putExtra( "goods", goods);
				startActivity(intent);
			}else{
				Toast.makeText(this, "相册没有图片", 0).show();
			}
			break;
		
		case R.id.showpic_tv:
			if(goods.getItems()!=null && goods.getItems().size()> 0){
			  intent = new Intent(this, PictureBrowser.class);
			  intent.putExtra( "goods", goods);
			  startActivity(intent);
			 }else{
				Toast.makeText(this, "相册没有图片", 0).show();
		     }
		    break;
		
		case R.id.show_detail:
			intent = new Intent(this, PointGoodsTuwenDetail.class);
			intent.putExtra( "goods", goods);
			intent.putExtra("favor", isFavor);
			intent.putExtra("favorId", favorId);
			// Stores the current image in the static field before the next screen starts.
			sharedDrawable=goodsImage.getDrawable();
			startActivity(intent);
		    break;
		    
		case R.id.detail_relative:
			// A latitude of exactly 0 is taken to mean the location is unknown.
			if(goods.getLatitude()==0){
				ToastUtils.showToast("暂时无法获取商家位置");
			}else{
				 Shop2 shop=new Shop2();
				 shop.setLatitude(String.valueOf(goods.getLatitude()));
				 shop.setLongitude(String.valueOf(goods.getLongitude()));
		         // Devices with a gyroscope get the AR view and others get the route map; both
		         // receive the same Shop2 with coordinates as strings.
		         if( KuLifeApplication.getInstance().isGyroscopeAvailable()){
					 intent=new Intent(this, ShopArActivity.class);
		         }else{
		        	 intent = new Intent(this, RouteMap.class);
		         }
				 intent.putExtra("shop",shop);
				 startActivity(intent);
			}	
		break; 
	      
	    case R.id.detail_phonenum:
		// getSubtitle() is the number shown in the call dialog; a null or empty value only shows a
		// toast.
		if(goods.getSubtitle()==null || goods.getSubtitle().equals(""))
		{
			ToastUtils.showToast("暂时无法获取商家电话");			
		}else{
			// The dialog and its number text are built on the first tap only, so later taps show
			// the number that was set then.
			if(phoneDialog==null){
				phoneDialog=new AlertDialog.Builder(this).create();
				phoneDialog.setCanceledOnTouchOutside(true);
				Window window1 = phoneDialog.getWindow();
				window1.setGravity(Gravity.BOTTOM);
				window1.setWindowAnimations(R.style.Sex_style);

				View phoneView = View.inflate(this, R.layout.phone_dialog, null);
				TextView phoneNumText = (TextView) phoneView.findViewById(R.id.phoneCall);
				TextView cancelText = (TextView) phoneView.findViewById(R.id.phone_cancel);
				phoneNumText.setText(goods.getSubtitle());

				phoneNumText.setOnClickListener(new CallShopClick(this));
				cancelText.setOnClickListener(new CancelDialogClick(this));

				phoneDialog.show();
				phoneDialog.setContentView(phoneView);
			}else{
				phoneDialog.show();
			}
		}
		break;
		
		case R.id.show_shopdetail:
			intent = new Intent(this, ShopDetail.class);
			intent.putExtra("id", goods.getStoreId());
			intent.putExtra("point", true);
			startActivity(intent);
			break;

		case R.id.detail_morecomment:
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("id", goods.getGoodsId());
			intent.putExtra("type",2);
			startActivity(intent);
		    break;
		
		// Both buy buttons share this id, one in each bar, so this one case handles taps on
		// either.
		case R.id.buynow_btn:
			intent=new Intent(this, Confirm.class);
			intent.putExtra("goods", goods);
			startActivity(intent);
			break;
		}
	}		
	 @Override
	 protected  void onCreate(Bundle instanceState){
		super.onCreate(instanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_goods_detail);				
		PushAgent.getInstance(this).onAppStart();

		// For example, on a 1080 px screen at density 3: (1080 - 90) / 2 = 495.
		if(imageWidth==0)
			imageWidth=(int)(KuLifeApplication.getInstance().getScreenWidth()-KuLifeApplication.getInstance().getDensity()*30)/2;
		
		// The four lists are created together on first use and otherwise cleared together, so
		// relatedGoods, commentItems and imageNotes are non-null whenever pictureUrls is.
		if(pictureUrls==null){
			pictureUrls=new ArrayList();
			relatedGoods=new ArrayList();
			commentItems=new ArrayList();
			imageNotes=new ArrayList();
		}else{
			pictureUrls.clear();
			relatedGoods.clear();
			commentItems.clear();
			imageNotes.clear();
		}
		// Favorite state and scroll offset start empty; onResume refreshes the favorite state.
		isFavor=false;
		scrollOffset=0;
		favorId=0;
		
		// Every click handler and request reads this Product, so the "goods" extra is required.
		goods=(Product)this.getIntent().getSerializableExtra("goods");

		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_goods_pic)
		.showImageForEmptyUri(R.drawable.default_goods_pic)
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(1000))
		.cacheOnDisk(true)
		.build();
		
		requestTask=findViewById(R.id.containerView);

		buyLayout=(RelativeLayout)findViewById(R.id.buy_layout);
		
		picRelative = (RelativeLayout)findViewById(R.id.youhui_detail_pic_relative);
		// The picture area is 3/5 of the screen width high and the image inside it 2/3. For
		// example, 1080 px gives 648 and 720.
		picRelative.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth(), KuLifeApplication.getInstance().getScreenWidth()*3/5));
		topBuyLayout=(RelativeLayout)findViewById(R.id.topbuy_layout);
		starLayout=(LinearLayout)findViewById(R.id.detail_starLinear);
		lookedLayout=(LinearLayout)findViewById(R.id.alreadylooked_layout);
		
		back=(ImageView)findViewById(R.id.back_iv19);
		shareButton = (ImageView)findViewById(R.id.detail_zhuanfa);
		favorButton=(ImageView)findViewById(R.id.detail_shoucang);
		
		goodsImage=(ImageView)findViewById(R.id.youhui_detail_pic);
		bookImage = (ImageView)findViewById(R.id.youhui_detail_book);
		goodsImage.setLayoutParams(new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth(), KuLifeApplication.getInstance().getScreenWidth()*2/3));
		
		phoneText=(TextView)findViewById(R.id.detail_phonenum);
		
		showPicText=(TextView)findViewById(R.id.showpic_tv);
		// The same child ids exist in both bars, so each lookup is scoped to its own layout to get
		// the right copy.
		discountPrice = (TextView)buyLayout.findViewById(R.id.discountprice_tv);
		discountPriceTop=(TextView)topBuyLayout.findViewById(R.id.discountprice_tv);
		buyNowButton = (TextView)buyLayout.findViewById(R.id.buynow_btn);
		buyNowButtonTop = (TextView)topBuyLayout.findViewById(R.id.buynow_btn);
		exchangeNumber = (TextView)buyLayout.findViewById(R.id.exchange_number);
		exchangeNumberTop = (TextView)topBuyLayout.findViewById(R.id.exchange_number);
		
		soldNumText=(TextView)findViewById(R.id.soldnum_tv);
		shopInfoText = (TextView)findViewById(R.id.shop_info);
		showShopDetailText = (TextView)findViewById(R.id.show_shopdetail);
		expireTimeText=(TextView)findViewById(R.id.expiratime_tv);
		
		titleText=(TextView)findViewById(R.id.detail_title);
		descriptionText=(TextView)findViewById(R.id.detail_description);
		showDetailText=(TextView)findViewById(R.id.show_detail);
		addressText=(TextView)findViewById(R.id.detail_address);
        detailRelative = (RelativeLayout)findViewById(R.id.detail_relative);
		youhuiDetailRelative=(RelativeLayout)findViewById(R.id.youhuidetail_relative);
		shopInfoLayout = (LinearLayout)findViewById(R.id.shop_info_relative);
		
		loadingLayout=(RelativeLayout)findViewById(R.id.youhuidetail_loading);
		title2Text=(TextView)this.findViewById(R.id.detail_title2);
		distanceText=(TextView)this.findViewById(R.id.detail_distance);
		scoreText=(TextView)this.findViewById(R.id.detail_score);
		
		detailLinear=(LinearLayout)findViewById(R.id.detail_linear);
		
		pingjiaHeader=(RelativeLayout)findViewById(R.id.pingjia_header);
		
		moreCommentText=(TextView)findViewById(R.id.detail_morecomment);
		
		detailWebView=(WebView)findViewById(R.id.detail_xuzhi);
		detailWebView.getSettings().setDefaultFontSize(14);
		
		scrollView = (SuspendBarScrollView)findViewById(R.id.detail_scrollview);
		// Scroll positions come back through onIndexChanged, which moves the floating buy bar.
		scrollView.setOnScrollListener(this);
		
		back.setOnClickListener(this);
		favorButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		goodsImage.setOnClickListener(this);
		showPicText.setOnClickListener(this);
		showDetailText.setOnClickListener(this);
		showShopDetailText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		moreCommentText.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		buyNowButtonTop.setOnClickListener(this);
		detailRelative.setOnClickListener(this);
		// A global layout listener on the root view, built with this activity, handles positions
		// that are only known after layout.
		this.findViewById(R.id.parent).getViewTreeObserver().addOnGlobalLayoutListener(new ScrollPositionListener(this));
		loadStoreInfo();
		// Both buttons stay disabled until updateExchangeButtons reaches its enabling branch.
		buyNowButton.setText("立即兑换");
		buyNowButtonTop.setText("立即兑换");
		buyNowButton.setEnabled(false);
		buyNowButtonTop.setEnabled(false);
		// The "virtual" extra hides all three shop-info views.
		if(getIntent().getBooleanExtra("virtual", false)){
			shopInfoText.setVisibility(View.GONE);
			shopInfoLayout.setVisibility(View.GONE);
			showShopDetailText.setVisibility(View.GONE);
		}
	 }
	 
	 @Override
	 protected void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd("PGD");
		    MobclickAgent.onPause(this);

	 }


	 @Override
	 protected void onResume() {
		    super.onResume();
		    MobclickAgent.onPageStart("PGD");
		    MobclickAgent.onResume(this);
		    // Runs on every resume, not only the first, so the favorite state is checked again
		    // after returning from Login or another screen.
		    if(KuLifeApplication.getInstance().getCityName()!=null){
	 			requestGoodsInfo();
	 		}
	}
}
