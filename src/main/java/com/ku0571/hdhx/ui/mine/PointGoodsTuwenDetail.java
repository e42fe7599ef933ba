/*
 * Shows the picture-and-text detail of a points-redeemable Product that arrives in the launching
 * Intent under "goods", with actions to favorite, share and redeem it. onCreate fills the text
 * views, calls showBuyState, then builds a vertical column with one image per entry and a caption
 * or spacer after each. Each favorite request goes through VolleyRequests.postWithLoading with
 * app_id "2", and the application's getCityName value is sent as the token. Its response goes to a
 * listener built around this activity. Sharing starts from a reusable bottom menu dialog whose
 * four listeners are built around this activity. onResume re-checks favorite status each time that
 * token is non-null.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.ui.others.Confirm;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointGoodsTuwenDetail extends Activity implements View.OnClickListener {
	private ImageView backButton, shareButton;
	private TextView contentView, discountView, buyButton, numberView;
	ImageView favorButton;
	/**
	 * Starts from the "favor" Intent extra and decides whether a tap on the favorite button adds
	 * or removes the favorite.
	 */
	boolean favored;
	/**
	 * Comes from the "favorId" extra and defaults to 0. removeFavor sends this id, not the goods
	 * id.
	 */
	int favorId;
	String pendingText;
	private LinearLayout imageContainer;
	/**
	 * Parallel lists read in onCreate. Entry i of descriptions is the caption for the image whose
	 * path is entry i of imageUrls.
	 */
	private List imageUrls = null, descriptions = null;
	private DisplayImageOptions imageOptions;
	/**
	 * Pixel width inserted into each detail image URL so the server returns images sized to the
	 * column.
	 */
	private int imageWidth;
	Product goods;
	Dialog shareMenuDialog = null;
	Dialog weiboDialog = null;
	Handler handler = new TuwenShareResultHandler(this);
	
	/**
	 * Builds a new plain Dialog on each call, showing the shared thumbnail and formatted share
	 * text. The share button gets the typed EditText and the text c.
	 */
	final void showWeiboShareDialog() {
		weiboDialog = new Dialog(this, R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = weiboDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		View view = View.inflate(this, R.layout.weibo_dialog, null);
		ImageView thumb = (ImageView) view.findViewById(R.id.weibo_thumb);
		TextView content = (TextView) view.findViewById(R.id.weibo_content);
		EditText say = (EditText) view.findViewById(R.id.weibo_say);
		TextView share = (TextView) view.findViewById(R.id.weibo_share);
		TextView cancel = (TextView) view.findViewById(R.id.weibo_cancel);
		thumb.setImageDrawable(PointGoodsDetail.sharedDrawable);
		// The format string takes three arguments: the name, the price with the points suffix, and
		// the share URL.
		String c = String.format(getString(R.string.share_weibo_points_txt), goods.getName(), goods.getPrice()+"积分", goods.getShareUrl());
		content.setText(c);
		cancel.setOnClickListener(new CancelShareClickListener(this));
		share.setOnClickListener(new ShareWithTextClickListener(this, say, c));
		// The view and width are applied only after show(), so they are set on the window that is
		// actually displayed.
		weiboDialog.show();
		weiboDialog.setContentView(view);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Multiplying before dividing keeps integer precision. On a 1081-pixel screen, 1081*4 =
		// 4324 and 4324/5 = 864 pixels.
		lp.width = KuLifeApplication.getInstance().getScreenWidth()*4/5;
		dialogWindow.setAttributes(lp);
	}
	
	
	/**
	 * Options 1 to 4 map to the four share-menu icons, and any other value does nothing.
	 */
	void shareToPlatform(int option) {
		switch (option) {
			case 1://weibo		
				// Weibo sharing hands three task objects plus a callback to
				// ShareManager.checkWeiboAuth, which decides which of them run.
				ShareManager.checkWeiboAuth(this,
						new SharePointsTask(this),
						new LoadDetailTask(this), 
						new WeiboAuthCallback(this, new ShareOptionOneTask(this)));
				break;
			case 2://weixin
				ShareManager.getWxApi(this).registerApp("YOUR_WX_APP_ID");
				if (ShareManager.isShareAppAvailable(this, 2)) {
					ShareManager.shareToWxFriend(goods.getName(), goods.getSummary(), goods.getShareUrl(), PointGoodsDetail.sharedDrawable);
				} else {
					Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
				}	
				break;
			case 3://weixin circle
				// The timeline check runs only after the option-2 availability check passes. That
				// way a missing app and a too-old app get different toasts.
				if (ShareManager.isShareAppAvailable(this, 2)) {
					if (ShareManager.isShareAppAvailable(this, 3)) {
						ShareManager.shareToWxTimeline(goods.getName(), 
								PointGoodsDetail.sharedDrawable, 
								goods.getDetail(), 
								goods.getShareUrl());
					} else {
						Toast.makeText(this, "微信版本太低，不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4://QQ空间
				// The QQ zone share sends one logo image URL built from the image base URL, the
				// logo path and a fixed suffix.
				final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", goods.getName());
                params.putString("summary", goods.getSummary());
                params.putString("targetUrl", goods.getShareUrl());
                ArrayList<String> pics = new ArrayList<String>();
                pics.add(ApiUrls.imageBaseUrl+goods.getLogoPath()+"@1e_120w_80h_1c_0i_1o_1x_0l_50q.jpg");
                params.putStringArrayList("imageUrl", pics);
                ShareManager.getTencent(this).shareToQzone(this, params, new QqShareListener());
				break;
			default:
				break;
		}
	}

	/**
	 * The in-stock branch is the only place the buy button gets enabled. A "0" from imageUrl
	 * shows the item as removed from sale, and a "0" from thumbnailUrl shows it as sold out.
	 * Any other thumbnailUrl value is shown as the remaining count.
	 */
	private void showBuyState(Product goods) {
		// The removed-from-sale check comes first, so it wins even when the stock value is also
		// "0".
		if ("0".equals(goods.imageUrl())) {
			buyButton.setBackgroundResource(R.drawable.roundcornor_gray);
			buyButton.setText("已下架");
		} else  if ("0".equals(goods.thumbnailUrl())) {
			buyButton.setBackgroundResource(R.drawable.roundcornor_gray);
			buyButton.setText("已兑完");
		} else {
			buyButton.setText("立即兑换");
			buyButton.setEnabled(true);
			numberView.setText("剩"+goods.thumbnailUrl()+"份");
			numberView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.back_iv20:
			finish();
			break;
		case R.id.tuwen_shoucang:
			// A null getCityName value is treated as not logged in. The Login screen opens and no
			// request is sent.
			if (KuLifeApplication.getInstance().getCityName()==null) {
				startActivity(new Intent(KuLifeApplication.getInstance(), Login.class));
				return;
			}
			if (!favored) {
				addFavor();
			} else {
				removeFavor();
			}
			break;
		case R.id.tuwen_zhuanfa:
			// The share menu is built only on the first tap and then re-shown, so its listeners
			// are created once per activity.
			if (shareMenuDialog==null) {
				shareMenuDialog = new AlertDialog.Builder(this).create();
				shareMenuDialog.setCanceledOnTouchOutside(true);
				Window window = shareMenuDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				//添加动画  
				window.setWindowAnimations(R.style.Sex_style); 
				View dialogView = View.inflate(this, R.layout.share_dialog, null);
				ImageView weiboImg = (ImageView) dialogView.findViewById(R.id.weibo_iv);
				ImageView weixinImg = (ImageView) dialogView.findViewById(R.id.weixin_iv);
				ImageView weixincircleImg = (ImageView) dialogView.findViewById(R.id.weixincircle_iv);
				ImageView qqspaceImg = (ImageView) dialogView.findViewById(R.id.qqspace_iv);
				weixinImg.setOnClickListener(new ShareOptionTwoListener(this));
				weixincircleImg.setOnClickListener(new ShareOptionThreeListener(this));
				weiboImg.setOnClickListener(new ShareOptionOneListener(this));
				qqspaceImg.setOnClickListener(new ShareOptionFourListener(this));
				// setContentView comes after show() because the AlertDialog installs its own
				// layout when first shown, which would replace a view set earlier.
				shareMenuDialog.show();
				shareMenuDialog.setContentView(dialogView);
				WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
				// The window width is forced to the full screen width so the bottom menu spans the
				// display.
				lp.width = KuLifeApplication.getInstance().getScreenWidth(); //宽度 
				window.setAttributes(lp);
			} else {
				shareMenuDialog.show();
			}
			break;
		case R.id.tuwen_buy:
			if (KuLifeApplication.getInstance().getCityName()==null) {
				startActivity(new Intent(KuLifeApplication.getInstance(), Login.class));
				return;
			}
			Intent intent = new Intent(this, Confirm.class);
			// Passes the whole Product as a serializable extra to Confirm, under the same "goods"
			// key this screen reads.
			intent.putExtra("goods", goods);
			startActivity(intent);
			break;
		default:
			break;     
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pointgoods_tuwendetail);
		PushAgent.getInstance(this).onAppStart();
		imageOptions = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.default_thumb)
		        .showImageForEmptyUri(R.drawable.default_thumb)
		        .cacheInMemory(true)
		        .displayer(new FadeInBitmapDisplayer(1000))
		        .cacheOnDisk(true)
		        .build(); 
		// Leaves a 30 dp margin. For example, a 1080-pixel screen at density 3.0 gives 1080 - 90 =
		// 990 pixels.
		imageWidth = (int) (KuLifeApplication.getInstance().getScreenWidth() - 30*KuLifeApplication.getInstance().getDensity());
		// goods must be present: getDetail, showBuyState and getItems below all dereference it
		// without a null check.
		goods = (Product) getIntent().getSerializableExtra("goods");
		favored = getIntent().getBooleanExtra("favor", false);
		favorId = getIntent().getIntExtra("favorId", 0);
		backButton = (ImageView) findViewById(R.id.back_iv20);
		shareButton = (ImageView) findViewById(R.id.tuwen_zhuanfa);
		favorButton = (ImageView) findViewById(R.id.tuwen_shoucang);
		contentView = (TextView) findViewById(R.id.tuwen_content);
		discountView = (TextView) findViewById(R.id.tuwen_discount);
		buyButton = (TextView) findViewById(R.id.tuwen_buy);
		numberView = (TextView) findViewById(R.id.tuwen_number);
		imageContainer = (LinearLayout) findViewById(R.id.tuwen_linear);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		favorButton.setOnClickListener(this); 
		// The button starts disabled, so the removed and sold-out states from showBuyState stay
		// unclickable.
		buyButton.setEnabled(false);
		contentView.setText(Html.fromHtml(goods.getDetail()));
		showBuyState(goods);
		if (favored) {
			favorButton.setImageResource(R.drawable.shoucang2_icon);
		}
		// The points price is written only for coupon type 4. For other types the discount view
		// keeps its layout text.
		if (goods.getCouponType() == 4) {//积分商品
			discountView.setText(goods.getPrice()+"积分");
		}
		buyButton.setOnClickListener(this);
		imageUrls = goods.getItems();
		descriptions = goods.getRelatedItems();
		// A null image list skips the whole column. When the list is non-null, descriptions is
		// indexed at the same positions without its own null check.
		if (imageUrls!=null) {	
			int size = imageUrls.size();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Density is truncated here. At density 1.5, dp becomes 1 and the caption padding is
			// 10 pixels rather than 15.
			int dp = (int) KuLifeApplication.getInstance().getDensity();
			for (int i=0; i<size; i++) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A placeholder is shown only when offline and the no-picture setting is off.
				// Every other combination loads the sized image through ImageLoader with
				// imageOptions.
				if (KuLifeApplication.getInstance().isOffline()&&!KuLifeApplication.getInstance().isNoPicture()) {
					iv.setImageResource(R.drawable.default_thumb);
				} else {
					ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl+imageUrls.get(i)+"@1e_"+imageWidth+"w_1c_0i_1o_1x_0l_50q.jpg", iv, imageOptions);
				}
				imageContainer.addView(iv);
				// A null or empty caption is replaced by a 20 dp spacer. The spacer height
				// multiplies before truncating, so density 1.5 gives exactly 30 pixels.
				if (descriptions.get(i)!=null&&!"".equals(descriptions.get(i))) { //second: descriptions
					TextView desc = new TextView(this);
					desc.setLayoutParams(lp);
					desc.setPadding(0, dp*10, 0, dp*10);
					desc.setTextSize(14);
					desc.setTextColor(getResources().getColor(R.color.black4));
					desc.setText((CharSequence)descriptions.get(i));
					imageContainer.addView(desc);
				} else {
					View space = new View(this);
					space.setLayoutParams(new LinearLayout.LayoutParams(1, (int) (KuLifeApplication.getInstance().getDensity()*20)));
					imageContainer.addView(space);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume for the page timing
		// to pair up.
		MobclickAgent.onPageEnd("PGTWD");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PGTWD");
		MobclickAgent.onResume(this);
		// Status is reloaded on every resume while logged in, including after returning from
		// Login. The listener gets a chance to update the favorite state.
		if (KuLifeApplication.getInstance().getCityName()!=null) {
			loadGoodsStatus();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to ShareManager.handleSsoResult, whatever its request code.
		ShareManager.handleSsoResult(requestCode, resultCode, data);
	}
	
	final void runAsync(final String extra, final String filePath) {
		// Runs the Weibo upload on the shared thread pool instead of the UI thread.
		ExecutorHolder.threadPool.execute(new WeiboUploadTask(this, extra, filePath));
	}
	
	private void addFavor() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// Adding a favorite sends the goods id. Removing one sends favorId instead.
		params.put("goods_id", String.valueOf(goods.getGoodsId()));
		VolleyRequests.postWithLoading(this, ApiUrls.addGoodsFavoriteUrl,
				new CollectResponseListener(this), params);
	}

	private void removeFavor() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("id", String.valueOf(favorId));
		VolleyRequests.postWithLoading(this, ApiUrls.deleteFavoriteUrl,
				new CancelCollectResponseListener(this), params);
	}

	/**
	 * Asks checkFavoriteUrl about this goods id with type "1". ToggleCollectResponseListener
	 * handles the reply.
	 */
	private void loadGoodsStatus() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("id", String.valueOf(goods.getGoodsId()));
		params.put("type", "1");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithLoading(this, ApiUrls.checkFavoriteUrl, 
				new ToggleCollectResponseListener(this), params);
	}
	
	
}
