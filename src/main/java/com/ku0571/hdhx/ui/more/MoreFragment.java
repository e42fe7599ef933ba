/*
 * Settings tab that routes taps to account, favorites, feedback, help, about, cache clearing,
 * update checking and sharing. onCreateView binds the views, makes this fragment the click
 * listener for the rows, and prepares the share text, URLs and icon used later by share. onClick
 * either opens an activity, fills the reusable dialog, starts a version check or toggles the share
 * icons, while the icons reach share through package listeners and doShare. onResume refreshes the
 * account header from saved preferences and, when logged in, from the server.
 */
package com.ku0571.hdhx.ui.more;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.SwitchButton;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.mine.MyFavor;
import com.ku0571.hdhx.ui.mine.PersonInfo;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多界面
 * 
 */

public class MoreFragment extends Fragment implements View.OnClickListener {
	
	
	/**
	 * Version name with its dots removed, parsed as a number in onCreateView; stays 0 if parsing
	 * fails.
	 */
	int versionCode;
	private TextView versionText; // 版本号

	private DisplayImageOptions faceOptions;

	ImageView faceImage;
	TextView nickText;
	TextView loginText;
	private TextView cacheText;
	private TextView feedbackText;
	private RelativeLayout updateLayout;
	private TextView helpText;
	private TextView aboutText;
	private SwitchButton pushSwitch;
	private SwitchButton pictureSwitch;
	private LinearLayout faceLayout;
	private LinearLayout favorLayout;
	private TextView shareText;

	/**
	 * 版本更新
	 */
	private void checkUpdate() {
		// The loading dialog is shown before the request; VersionCheckListener receives the server
		// reply together with this fragment.
		LoadingDialog.showCenteredLoading(this.getActivity());
		Response.Listener<String> responseListener = new VersionCheckListener(
				this);
		VolleyRequests.getWithLoading(this.getActivity(),
				ApiUrls.currentVersionUrl, responseListener);
	}

	/**
	 * One Dialog shared by the update prompt and the cache-clearing prompt: created on first use,
	 * then reused, with its content view and button listeners replaced each time it is shown.
	 */
	Dialog dialog = null;

	/**
	 * Fills the shared dialog with the update question; cancel goes to UpdateLaterClickListener
	 * and confirm to DownloadClickListener, both built from this fragment.
	 */
	void showUpdateDialog(final String url) {
		if (dialog == null) {
			dialog = new Dialog(MoreFragment.this.getActivity(), R.style.Dialog_style);
		}
		View contentView = View.inflate(KuLifeApplication.getInstance(),R.layout.dialog_layout, null);
		// Size scales a 450 by 353 box from a 640 by 1136 reference screen: on a 1080 by 1920
		// screen, 1080*450/640 gives 759 and 1920*353/1136 gives 596. Multiplying before dividing
		// keeps integer division from cutting the ratio to zero.
		dialog.setContentView(
				contentView,
				new RelativeLayout.LayoutParams(KuLifeApplication
						.getInstance().getScreenWidth() * 450 / 640,
						KuLifeApplication.getInstance().getScreenHeight() * 353 / 1136));
		TextView content = (TextView) contentView.findViewById(R.id.content);
		content.setText("发现新版本，是否确定要更新？");
		TextView cancel = (TextView) contentView.findViewById(R.id.cancel_tv);
		TextView sure = (TextView) contentView.findViewById(R.id.sure_tv);

		cancel.setOnClickListener(new UpdateLaterClickListener(this));

		sure.setOnClickListener(new DownloadClickListener(this));

		dialog.show();
	}

	// 供同包的监听器调用私有方法
	static void doShare(MoreFragment fragment, int position) {
		// Package-level bridge so the share listeners can start share with a numbered target;
		// ShareWeiboListener passes 1 and ShareQzoneListener passes 4.
		fragment.share(position);
	}

	static void doShowUpdateDialog(MoreFragment fragment, String url) {
		fragment.showUpdateDialog(url);
	}

	/**
	 * appIcon, shareContent and shareUrl are set in onCreateView; weiboDialog is built anew by
	 * showWeiboDialog.
	 */
	Drawable appIcon;
	String shareContent;
	String shareUrl;
	Dialog weiboDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face_linear:
            // The autologin preference decides whether the profile or the login screen opens; the
            // login screen is started for a result with request code 0.
            if (PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "autologin")) {
                startActivity(new Intent(KuLifeApplication.getInstance(), PersonInfo.class));
            } else {
                startActivityForResult(new Intent(KuLifeApplication.getInstance(), Login.class), 0);
            }
			break;
		case R.id.my_favor:
			// This branch keys off getCityName() being null rather than the autologin preference;
			// the same value is what requestUserInfo sends as token.
			if (KuLifeApplication.getInstance().getCityName() == null) {
				startActivity(new Intent(KuLifeApplication.getInstance(),
						Login.class));
			} else {
				startActivity(new Intent(KuLifeApplication.getInstance(),
						MyFavor.class));
			}
			break;
		case R.id.more_huancun:
			// 清理缓存
			if (dialog == null) {
				dialog = new Dialog(MoreFragment.this.getActivity(), R.style.Dialog_style);
			}
			// Same shared-dialog pattern and sizing as showUpdateDialog, here with
			// ClearCacheClickListener on confirm and CancelDialogListener on cancel.
			View contentView = View.inflate(KuLifeApplication.getInstance(), R.layout.dialog_layout, null);
			dialog.setContentView(
					contentView,
					new RelativeLayout.LayoutParams(KuLifeApplication
							.getInstance().getScreenWidth() * 450 / 640,
							KuLifeApplication.getInstance().getScreenHeight() * 353 / 1136));
			TextView content = (TextView) contentView.findViewById(R.id.content);
			content.setText("您确定要清除所有缓存数据吗？");
			TextView cancel = (TextView) contentView.findViewById(R.id.cancel_tv);
			TextView sure = (TextView) contentView.findViewById(R.id.sure_tv);

			cancel.setOnClickListener(new CancelDialogListener(this));
			sure.setOnClickListener(new ClearCacheClickListener(this));

			dialog.show();
			break;
		case R.id.more_fankui:
			// 用户反馈意见
			startActivity(new Intent(KuLifeApplication.getInstance(),
					Advice.class));
			break;
		case R.id.more_gengxin:
			// 检查新版本
			checkUpdate();
			break;
		case R.id.more_bangzhu:
			// 帮助
			startActivity(new Intent(KuLifeApplication.getInstance(),
					Help.class));
			break;
		case R.id.more_about:
			// 关于我们
			startActivity(new Intent(KuLifeApplication.getInstance(),
					AboutUs.class));
			break;
		case R.id.more_share:
			// Toggles the share icons row: a GONE row is shown with the up arrow, any other state
			// is hidden with the down arrow.
			if (shareArea.getVisibility() == View.GONE) {
				Drawable arrow = getResources().getDrawable(R.drawable.location_uparraw);
				// setCompoundDrawables draws using the drawable's own bounds, so without setBounds
				// the arrow would have zero size.
				arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
				shareText.setCompoundDrawables(null, null, arrow, null);
				shareArea.setVisibility(View.VISIBLE);
			} else {
				Drawable arrow = getResources().getDrawable(R.drawable.detail_arraw);
				arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
				shareText.setCompoundDrawables(null, null, arrow, null);
				shareArea.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private String imageUrl;

	private LinearLayout shareArea;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appIcon = this.getResources().getDrawable(R.drawable.app_logo);
		shareUrl = "http://www.share-host.example/down"; // 用于app下载页面
		imageUrl = "http://www.share-host.example/Static/img/app_logo.png";
		shareContent = "我正在用#走丫走#逛街神器，资深路痴必备小伙伴，你也来下载试试吧！";
		View rootView = inflater.inflate(R.layout.more, container, false);
		versionText = (TextView) rootView.findViewById(R.id.appVersion);
		try {
			// Dots are stripped from versionName and the rest parsed, so 1.2.3 becomes 123; a name
			// with other characters throws, the catch logs it, and versionText keeps its layout
			// text because setText comes after the parse.
			versionCode = Integer
					.parseInt(KuLifeApplication.getInstance()
							.getPackageManager()
							.getPackageInfo(
									KuLifeApplication.getInstance()
											.getPackageName(), 0).versionName
							.replaceAll("\\.", ""));
			versionText.setText("当前版本："
					+ "v"
					+ KuLifeApplication
							.getInstance()
							.getPackageManager()
							.getPackageInfo(
									KuLifeApplication.getInstance()
											.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Options for the face image in updateUserInfo, caching it both in memory and on disk.
		faceOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200)).build();
		faceImage = (ImageView) rootView.findViewById(R.id.my_face);
		nickText = (TextView) rootView.findViewById(R.id.my_nick);
		loginText = (TextView) rootView.findViewById(R.id.my_login);
		cacheText = (TextView) rootView.findViewById(R.id.more_huancun);
		feedbackText = (TextView) rootView.findViewById(R.id.more_fankui);
		updateLayout = (RelativeLayout) rootView.findViewById(R.id.more_gengxin);
		helpText = (TextView) rootView.findViewById(R.id.more_bangzhu);
		aboutText = (TextView) rootView.findViewById(R.id.more_about);
		shareText = (TextView) rootView.findViewById(R.id.more_share);
		pushSwitch = (SwitchButton) rootView.findViewById(R.id.switch_push);
		pictureSwitch = (SwitchButton) rootView.findViewById(R.id.switch_picture);
		shareArea = (LinearLayout) rootView.findViewById(R.id.share_area);
		faceLayout = (LinearLayout) rootView.findViewById(R.id.face_linear);
		favorLayout = (LinearLayout) rootView.findViewById(R.id.my_favor);
		// This fragment's onClick serves all eight rows, dispatching on the view id.
		cacheText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		helpText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		
		// The push switch shows the inverse of the saved push flag, so a stored true leaves it
		// unchecked; the picture switch mirrors its flag directly.
		boolean isPush = PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "push");
		pushSwitch.setChecked(!isPush);
		pictureSwitch.setChecked(PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "picture"));
		
		// Listeners are attached after the initial setChecked calls, so restoring the saved state
		// cannot reach them.
		pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		pictureSwitch.setOnCheckedChangeListener(new PictureSwitchListener(this));
		
		ImageView weixinFriend = (ImageView) rootView.findViewById(R.id.weixin_iv);
		ImageView weixinCircle = (ImageView) rootView.findViewById(R.id.weixincircle_iv);
		ImageView weibo = (ImageView) rootView.findViewById(R.id.weibo_iv);
		ImageView qqSpace = (ImageView) rootView.findViewById(R.id.qqspace_iv);
		
		weixinFriend.setOnClickListener(new ShareMethodTwoListener(this));
		weixinCircle.setOnClickListener(new ShareMethodThreeListener(this));
		weibo.setOnClickListener(new ShareWeiboListener(this));
		qqSpace.setOnClickListener(new ShareQzoneListener(this));

		return rootView;
	}

	Handler handler = new ShareResultHandler(this);

	/**
	 * 分享到第三方平台
	 * 
	 * @param position
	 */
	void share(int position) {
		// Targets by number: 1 Weibo through an auth check, 2 WeChat friend, 3 WeChat timeline, 4
		// QQ Zone; any other value does nothing.
		switch (position) {
		// checkWeiboAuth receives two runnables built on this fragment plus a WeiboAuthCallback
		// wrapping a DelayedShareRunnable; which one runs is decided inside ShareManager.
		case 1: {
			// 微博分享
			ShareManager
					.checkWeiboAuth(this.getActivity(), new ShareRunnable(this),
									new RefreshRunnable(this),
									new WeiboAuthCallback(this.getActivity(), new DelayedShareRunnable(this)));
			break;
		}
		case 2:
			// The WeChat API is registered before the install check, on every friend share.
			ShareManager.getWxApi(this.getActivity()).registerApp("WX_APP_ID_PLACEHOLDER");
			// 方法二：好友分享
			if (ShareManager.isShareAppAvailable(this.getActivity(), 2)) {
				ShareManager.shareToWxFriend("", shareContent, shareUrl,
						appIcon);
			} else {
				Toast.makeText(this.getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3: // 微信的朋友圈
			// Timeline sharing first needs target 2 available, then target 3; the two failures
			// give different toasts, the second about the installed version being too old.
			if (!ShareManager.isShareAppAvailable(this.getActivity(), 2)) {
				Toast.makeText(this.getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (ShareManager.isShareAppAvailable(this.getActivity(), 3)) {
					ShareManager.shareToWxTimeline(shareContent, appIcon, null,
							shareUrl);
				} else {
					Toast.makeText(this.getActivity(),
							"微信版本太低，不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4: 
			// QQ空间分享
			Bundle qZoneInfo = new Bundle();
			// Bundle of QQ Zone share fields: req_type 1, a title, the summary from shareContent,
			// the target page from shareUrl, and image URLs.
			qZoneInfo.putInt("req_type", 1);
			qZoneInfo.putString("title", "走丫走 逛街神器APP");
			qZoneInfo.putString("summary", shareContent);
			qZoneInfo.putString("targetUrl", shareUrl);
			qZoneInfo.putString("imageUrl", "http://www.share-host.example/Static/img/app_logo_square.png");
			ArrayList<String> imageUrlList = new ArrayList<String>();
			imageUrlList.add(imageUrl);
			qZoneInfo.putStringArrayList("imageUrl",
					imageUrlList);
			ShareManager.getTencent(this.getActivity()).shareToQzone(
					this.getActivity(), qZoneInfo, new QqShareListener());
			break;
		default:
			break;
		}
	}

	/**
	 * Only the page timing ends here, unlike the activities in this package, which also call
	 * MobclickAgent.onPause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MF2");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MF2");
		// Logged-out state resets the header to the default face and the login prompt; logged-in
		// state shows the saved nick and face at once, then asks the server for fresh data.
		if (PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(),
				"user", "autologin") == false) {
			faceImage.setImageResource(R.drawable.default_face);
			nickText.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);

		} else {
			// 从本地获得用户的昵称和头像,把数据更新到界面
			updateUserInfo();
			requestUserInfo();
		}
	}

	public static Drawable shareIcon = null;

	/**
	 * Runs WeiboUploadRunnable on ExecutorHolder.threadPool, off the main thread.
	 */
	final void runInBackground(final String message, final String imageUrl) {
		ExecutorHolder.threadPool.execute(new WeiboUploadRunnable(this, message, imageUrl));
	}

	/**
	 * Reads nick and face from the user preferences and touches views, so it has to run on the
	 * main thread.
	 */
	final void updateUserInfo() {
		nickText.setVisibility(View.VISIBLE);
		loginText.setVisibility(View.GONE);
		String nick = PreferenceUtils.getPreference(KuLifeApplication.getInstance(),
				"user", "nick");
		// An empty saved nick shows the text hello instead.
		nickText.setText(nick.equals("") ? "hello" : nick);
		String faceUrl = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "face");
		// With no saved face path the current image is left as it is.
		if (!faceUrl.equals("")) {
			// Size is 70 density-independent pixels in device pixels: density 3.0 gives 210, which
			// is spliced into the URL suffix twice; the cast truncates, so 2.625 gives 183.
			int px = (int) (KuLifeApplication.getInstance().getDensity() * 70.0f);
			ImageLoader.getInstance().displayImage(
							(ApiUrls.imageBaseUrl + faceUrl) + "@1e_" + px + "w_" + px + "h_1c_0i_1o_1x_0l_50q.jpg",
							faceImage, faceOptions);
		}
	}

	/**
	 * Posts app_id 2 and the application's city name as token to ApiUrls.memberUrl;
	 * UserInfoResponseListener handles the reply with this fragment.
	 */
	private void requestUserInfo() {
		Response.Listener<String> responseListener = new UserInfoResponseListener(this);

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("app_id", "2");
		data.put("token", KuLifeApplication
				.getInstance().getCityName());

		VolleyRequests.post(this.getActivity(), ApiUrls.memberUrl,
				responseListener, data);
	}

	/**
	 * Builds a new compose dialog on every call and replaces the weiboDialog reference; touches
	 * outside it do not close it.
	 */
	final void showWeiboDialog() {
		weiboDialog = new Dialog(this.getActivity(), R.style.Dialog_style);
		weiboDialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = weiboDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		View contentView = View.inflate(this.getActivity(),
				R.layout.weibo_dialog, null);
		ImageView thumb = (ImageView) contentView
				.findViewById(R.id.weibo_thumb);
		TextView content = (TextView) contentView
				.findViewById(R.id.weibo_content);
		EditText words = (EditText) contentView.findViewById(R.id.weibo_say);
		TextView share = (TextView) contentView.findViewById(R.id.weibo_share);
		TextView cancel = (TextView) contentView
				.findViewById(R.id.weibo_cancel);
		content.setText(shareContent + shareUrl);
		cancel.setOnClickListener(new ShareCancelListener(this));

		// ShareConfirmListener is handed the EditText itself rather than its current text.
		share.setOnClickListener(new ShareConfirmListener(this, words));
		weiboDialog.show();
		weiboDialog.setContentView(contentView);
		// Width is set on the window after show and setContentView, at four fifths of the screen:
		// a width of 1080 gives 864.
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = KuLifeApplication.getInstance()
				.getScreenWidth() * 4 / 5;
		dialogWindow.setAttributes(p);

	}

}
