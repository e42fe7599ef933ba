/*
 * Builds the home screen: a scrolling container holding a banner carousel, a one-page category
 * pager and a grid of shortcut images, then locates the device before loading nearby content.
 * onCreateView inflates and wires the views and starts checkNetworkAndLocate, which requests a
 * single network-based location fix. A successful fix stores the coordinates in preferences and
 * calls loadNearbyContent; a failure opens a retry dialog. Category taps record the chosen
 * category on the application singleton, then open either the AR screen or the discount list
 * depending on gyroscope support. Banner and promo data are loaded again through refreshBanners,
 * using city ids read from preferences.
 */
package com.ku0571.hdhx.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.ViewPagerAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.arview.ARActivity;
import com.ku0571.hdhx.kukit.BannerPagerAdapter;
import com.ku0571.hdhx.kukit.CircleFlowIndicator;
import com.ku0571.hdhx.kukit.ScrollListView;
import com.ku0571.hdhx.kukit.ViewFlow;
import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener, AMapLocationListener {

	/**
	 * Reused list of banner items; onCreateView creates it once and clears it on later view
	 * creation, so entries do not pile up.
	 */
	List bannerList;
	ViewFlow viewFlow;
    DisplayImageOptions imageOptions;
	BannerPagerAdapter viewFlowAdapter;
	/**
	 * Banner height in pixels, set in onCreateView to a third of the screen width minus the
	 * container's horizontal padding.
	 */
	int bannerHeight;
	ViewPager categoryPager;
	private TextView searchView;
	/**
	 * Backing list for the category ViewPager; it holds exactly one page after onCreateView.
	 */
	private List pagerViews = new ArrayList();
	private ProgressBar progressBar;
	private TextView reloadView;
	ScrollListView youhuiListView;
	RelativeLayout loadingLayout;
	ImageView bannerLoadingView;

	private TextView meishiView, yuleView, jiudianView, lirenView,
			baihuoView, fuwuView, ktvView, zuliaoView;
	private ImageView movieView, yidongbaomuView, yudingjipiaoView,
			yudingjiudianView, yudingmenpiaoView, kuaidichaxunView, zhaopinView,
			tmallView;
	private FrameLayout bannerContainer;	
	View.OnClickListener categoryClickListener;
	private LocationManagerProxy locationManager;
	/**
	 * Coordinates from the latest successful fix; loadNearbyContent sends them only when longitude
	 * is not -1.
	 */
	int pageIndex;
	double longitude;
	private double latitude;
	String cityId,parentCityId;
	TextView localSwitchView;
	/**
	 * Optional extras for the movie shortcut; onClick forwards each one only when it is non-null.
	 */
	String movieUrl;
	String movieName;
	/**
	 * Passed to VolleyRequests.getWithView and replaced by whatever view that call returns.
	 */
	View containerView;
	private View scrollContent;
	/**
	 * Requests the banner list for the given city silently, meaning without a visible loading
	 * prompt; BannerResponseListener handles the response.
	 */
	private void loadCityBanners(String cityId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("city_id", cityId);
		VolleyRequests.getSilently(getActivity(), UrlBuilder.buildUrl(
				ApiUrls.focusListUrl, parameters),new BannerResponseListener(this));
	}
	
	/**
	 * With a network, hides the list and shows the spinner while a location fix is requested.
	 * Without a network, shows the reload text instead, and no location request is made.
	 */
	final void checkNetworkAndLocate() {
		if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
			youhuiListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			reloadView.setVisibility(View.GONE);
			requestLocation();
		} else {
			youhuiListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * Obtains the location proxy from the application context and drops any earlier registration
	 * of this listener before starting a new request. GPS is switched off, so only the network
	 * provider is used.
	 */
	final void requestLocation() {
		locationManager = LocationManagerProxy
				.getInstance(KuLifeApplication.getInstance());
		locationManager.removeUpdates(this);
		locationManager.destroy();
		locationManager.setGpsEnable(false);
		// Network ("lbs") provider, 20000 ms interval and 15 distance threshold; onLocationChanged
		// unregisters after the first callback, so this acts as a one-shot request.
		locationManager.requestLocationData("lbs",
				20000, 15, this);
	}
	
	/**
	 * Sends the stored coordinates to the location-city endpoint; the response goes to
	 * LocationResponseListener.
	 */
	final void loadNearbyContent() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		// On the first run longitude keeps its default of 0.0, so coordinates are sent unless an
		// earlier value of -1 was stored.
		if (longitude != -1) {
			parameters.put("longitude", String.valueOf(longitude));
			parameters.put("latitude", String.valueOf(latitude));
		}
		containerView = VolleyRequests.getWithView(getActivity(),
				UrlBuilder.buildUrl(ApiUrls.locationCityUrl, parameters),
				new LocationResponseListener(this), containerView);
	}
	/**
	 * Devices with a gyroscope go to the AR view; all others fall back to the plain discount list.
	 */
	private void openDiscount(){
		if(KuLifeApplication.getInstance().isGyroscopeAvailable()){
		Intent intent=new Intent(getActivity(),ARActivity.class);
		startActivity(intent);
		}else{
			Intent intent=new Intent(getActivity(),DiscountActivity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * Unlike openDiscount, there is no list fallback here: devices without a gyroscope get only a
	 * toast.
	 */
	private void openArOrNotify(){
		if(KuLifeApplication.getInstance().isGyroscopeAvailable()){
			Intent intent = new Intent(getActivity(),ARActivity.class);
			startActivity(intent);
		}else{
			ToastUtils.showToast("您的机型不支持AR显示");
		}
	}
	/**
	 * Routes taps by view id. Category cells first write name, key and ids onto the application
	 * singleton and then navigate, so the setters must run before openDiscount or openArOrNotify.
	 * Web shortcuts check the network and open YudingJipiao with a "url" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meishiTv:
			KuLifeApplication.getInstance().setParentCategoryName("美食");
			KuLifeApplication.getInstance().setCategoryKey("meishi");
			KuLifeApplication.getInstance().setParentCategoryId(1);
			
			// arType 1 marks categories that can fall back to the discount list; the two cells
			// below that use arType 2 also set a category label and open only in AR.
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			
			break;
		case R.id.yuleTv:
			KuLifeApplication.getInstance().setParentCategoryName("休闲娱乐");
			KuLifeApplication.getInstance().setCategoryKey("yule");
			KuLifeApplication.getInstance().setParentCategoryId(33);
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			
			break;
		case R.id.jiudianTv:
			KuLifeApplication.getInstance().setParentCategoryName("酒店");
			KuLifeApplication.getInstance().setCategoryKey("hotel");
			KuLifeApplication.getInstance().setParentCategoryId(25);
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			
			break;
		case R.id.lirenTv:
			KuLifeApplication.getInstance().setParentCategoryName("丽人");
			KuLifeApplication.getInstance().setCategoryKey("liren");
			KuLifeApplication.getInstance().setParentCategoryId(47);
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			break;
		// Sets both parent and child ids (33 and 34), whereas the other category cells set only a
		// parent id.
		case R.id.ktvTv:
			KuLifeApplication.getInstance().setParentCategoryName("休闲娱乐");
			KuLifeApplication.getInstance().setCategoryKey("yule");
			KuLifeApplication.getInstance().setCategoryName("KTV");
			KuLifeApplication.getInstance().setParentCategoryId(33);
			KuLifeApplication.getInstance().setCategoryId(34);
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			
			break;
		case R.id.baihuoTv:
			KuLifeApplication.getInstance().setParentCategoryName("百货");
			KuLifeApplication.getInstance().setCategoryKey("baihuo");
			KuLifeApplication.getInstance().setParentCategoryId(52);
			KuLifeApplication.getInstance().setArType(1);
			openDiscount();
			
			break;
		case R.id.fuwuTv:
			KuLifeApplication.getInstance().setParentCategoryName("公厕");
			KuLifeApplication.getInstance().setParentCategoryId(74);
			KuLifeApplication.getInstance().setArType(2);
			KuLifeApplication.getInstance().setCategoryLabel("wc");
			openArOrNotify();
			
			break;
		case R.id.zuliaoTv:
			KuLifeApplication.getInstance().setParentCategoryName("ATM");
			KuLifeApplication.getInstance().setParentCategoryId(33);
			KuLifeApplication.getInstance().setCategoryId(38);
			KuLifeApplication.getInstance().setArType(2);
			KuLifeApplication.getInstance().setCategoryLabel("atm");
			openArOrNotify();
			
			break;
		case R.id.yidongbaomu:
			Intent inBaomu = new Intent(getActivity(), BaomuSublist.class);
			startActivity(inBaomu);
			break;
		case R.id.yudingjipiao:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intent = new Intent(getActivity(), YudingJipiao.class);
				intent.putExtra("url", "http://m.ctrip.com/webapp/flight/");
				startActivity(intent);
			}
			break;
		case R.id.yudingmenpiao:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intentMenpiao = new Intent(getActivity(), YudingJipiao.class);
				intentMenpiao.putExtra("url", "http://m.ctrip.com/webapp/ticket/index");
				startActivity(intentMenpiao);
			}
			break;
		case R.id.zhaopin:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intentThree = new Intent(getActivity(), YudingJipiao.class);
				intentThree.putExtra("url", "http://m.zhaopin.com");
				startActivity(intentThree);
			}
			break;
		// The movie page also receives "type" 5. Its url and name come from the fields, so it
		// opens without them if the promo response has not set them yet.
		case R.id.movie:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent inMovie = new Intent(getActivity(), YudingJipiao.class);
				inMovie.putExtra("type", 5);
				if(movieUrl != null){
					inMovie.putExtra("url", movieUrl);
				}
				if(movieName != null){
					inMovie.putExtra("name", movieName);
				}
				startActivity(inMovie);
			}
			break;
		case R.id.yudingjiudian:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intentJiudian = new Intent(getActivity(), YudingJipiao.class);
				intentJiudian.putExtra("url", "http://m.ctrip.com/webapp/hotel/oversea/");
				startActivity(intentJiudian);
			}
			break;
		case R.id.kuaidichaxun:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intentFour = new Intent(getActivity(), YudingJipiao.class);
				intentFour.putExtra("url", "http://m.kuaidi100.com/uc/index.html");
				startActivity(intentFour);
			}
			break;
		case R.id.tmall:
			if (NetworkUtils.checkNetworkOrPrompt(getActivity())) {
				Intent intentFive = new Intent(getActivity(), YudingJipiao.class);
				intentFive.putExtra("url", "http://m.500.com");
				startActivity(intentFive);
			}
			break;
		// Switches the main activity to tab index 1 instead of starting a new activity.
		case R.id.home_showall:
			KuLifeApplication.getInstance().getMainActivity().switchTab(1);
			break;
		case R.id.anchor6:
			Intent inSwitch = new Intent(KuLifeApplication.getInstance(), SwitchCity.class);
			startActivity(inSwitch);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Custom dialog offering a retry after a failed fix. The cancel text gets
	 * LocationResetListener and the confirm text gets CityDialogConfirmListener, both holding the
	 * dialog so they can dismiss it.
	 */
	private void showLocationFailedDialog(){
		final Dialog alertDialog = new Dialog(getActivity(),R.style.Dialog_style);
		
		View createView = View.inflate(KuLifeApplication.getInstance(), R.layout.dialog_layout, null);
		// The size scales from a 640x1136 reference layout; for example, a 1080x1920 screen gives
		// 1080*450/640 = 759 by 1920*353/1136 = 596 pixels.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()*450/640,KuLifeApplication.getInstance().getScreenHeight()*353/1136);
		alertDialog.setContentView(createView, layoutParams);
		
		TextView contentTv = (TextView) createView.findViewById(R.id.content);
		contentTv.setText("定位失败，是否重新定位？");
		TextView cancelTv = (TextView) createView.findViewById(R.id.cancel_tv);
		TextView sure_tv = (TextView) createView.findViewById(R.id.sure_tv);
		
		cancelTv.setOnClickListener(new LocationResetListener(HomeFragment.this, alertDialog));
		sure_tv.setOnClickListener(new CityDialogConfirmListener(HomeFragment.this, alertDialog));
		alertDialog.show();
		
	}
	
	/**
	 * Hides the page indicator and shows the placeholder image until new banners arrive, then
	 * reloads banners for the stored parent city id and promo info for the stored city id.
	 */
	public void refreshBanners(){
		((CircleFlowIndicator)viewFlow.getFlowIndicator()).setVisibility(View.GONE);
		bannerLoadingView.setImageResource(R.drawable.default_banner_pic);
		bannerLoadingView.setVisibility(View.VISIBLE);
		loadCityBanners(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid"));
		loadCityInfo();
	}
	
	/**
	 * Requests the movie endpoint for the current city; PromoResponseListener handles the result.
	 */
	private void loadCityInfo(){
		HashMap<String ,String> parameters = new HashMap<String ,String>();
		parameters.put("city_id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		VolleyRequests.get(this.getActivity(),
				UrlBuilder.buildUrl(ApiUrls.movieUrl, parameters),
				new PromoResponseListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
            // Image options shared by banner loading: the default banner appears while loading or
            // for an empty URI, images are cached in memory and on disk, and they fade in over
            // 1000 ms.
            imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_banner_pic)
			.showImageForEmptyUri(R.drawable.default_banner_pic)
			.cacheInMemory(true)
			.displayer(new FadeInBitmapDisplayer(1000))
			.cacheOnDisk(true).build();
		View rootView = inflater.inflate(R.layout.home, container, false);
		containerView = rootView.findViewById(R.id.containerView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		reloadView = (TextView) rootView.findViewById(R.id.reload_tv);
		reloadView.setOnClickListener(new HomeFragmentClickListener(this));

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_relative);
		youhuiListView = (ScrollListView) rootView.findViewById(R.id.youhui_listview);
		// Runs before the scroll content is inflated, so it may touch only the list, the spinner
		// and the reload view, which are all found above.
		checkNetworkAndLocate();
		
		scrollContent = View.inflate(KuLifeApplication.getInstance(), R.layout.home_scrollview_content, null);
		youhuiListView.addView(scrollContent);
		
		bannerContainer = (FrameLayout) scrollContent.findViewById(R.id.home_framelayout);
		searchView = (TextView) scrollContent.findViewById(R.id.search);
		searchView.setOnClickListener(new SearchClickListener(this));
		// Subtracts 12 density units, matching the 6-unit padding on each side set below. For
		// example, width 1080 at density 3 gives (1080 - 36) / 3 = 348 px.
		int tempHeifht = (int) ((KuLifeApplication.getInstance().getScreenWidth()-12*KuLifeApplication.getInstance().getDensity())/3f);
		bannerHeight = (int) (tempHeifht);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenWidth(), bannerHeight);
		int padding = (int) (6 * KuLifeApplication.getInstance().getDensity());
		bannerContainer.setPadding(padding, padding, padding, padding);

		bannerContainer.setLayoutParams(params);
		viewFlow = (ViewFlow) scrollContent.findViewById(R.id.viewflow);
		viewFlow.setFlowIndicator((CircleFlowIndicator) scrollContent.findViewById(R.id.viewflowindic));
		((CircleFlowIndicator)viewFlow.getFlowIndicator()).setVisibility(View.GONE);
		bannerLoadingView = (ImageView) scrollContent.findViewById(R.id.banner_loading);
		// A fragment instance can create its view more than once, so existing lists are cleared
		// rather than replaced.
		if (bannerList == null) {
			bannerList = new ArrayList();			
		} else {
			bannerList.clear();
		}
		youhuiListView.setBanner(viewFlow);
		
		categoryPager = (ViewPager) scrollContent.findViewById(R.id.viewpager);
		View categoryPagerView = View.inflate(KuLifeApplication.getInstance(), R.layout.home_category, null);
		pagerViews.clear();			
		pagerViews.add(categoryPagerView);
		categoryPager.setAdapter(new ViewPagerAdapter(pagerViews));
		localSwitchView = (TextView) scrollContent.findViewById(R.id.localSwitchTv);
		categoryClickListener = new LocateClickListener(this);
	
		meishiView = (TextView) categoryPagerView.findViewById(R.id.meishiTv);
		yuleView = (TextView) categoryPagerView.findViewById(R.id.yuleTv);
		jiudianView = (TextView) categoryPagerView.findViewById(R.id.jiudianTv);
		lirenView = (TextView) categoryPagerView.findViewById(R.id.lirenTv);
		baihuoView = (TextView) categoryPagerView.findViewById(R.id.baihuoTv);
		fuwuView = (TextView) categoryPagerView.findViewById(R.id.fuwuTv);
	    ktvView = (TextView) categoryPagerView.findViewById(R.id.ktvTv);
		zuliaoView = (TextView) categoryPagerView
				.findViewById(R.id.zuliaoTv);
		// Height of a half-width tile in a 200:420 ratio; for example, width 1080 at density 3
		// gives (540 - 30) * 200 / 420 = 242 px.
		LinearLayout.LayoutParams lp_qt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (((KuLifeApplication.getInstance().getScreenWidth() / 2 - 10
						* KuLifeApplication.getInstance().getDensity()) * 200f) / 420f));
		// Same size as lp_qt but a separate instance, so the top margin set on lp_qt below does
		// not apply to the movie and yidongbaomu tiles.
		LinearLayout.LayoutParams lp_qt_two = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (((KuLifeApplication.getInstance().getScreenWidth() / 2 - 10
						* KuLifeApplication.getInstance().getDensity()) * 200f) / 420f));
		movieView = (ImageView) scrollContent.findViewById(R.id.movie);
		yidongbaomuView = (ImageView) scrollContent
				.findViewById(R.id.yidongbaomu);
		yudingjipiaoView = (ImageView) scrollContent
				.findViewById(R.id.yudingjipiao);
		yudingjiudianView = (ImageView) scrollContent
				.findViewById(R.id.yudingjiudian);
		yudingmenpiaoView = (ImageView) scrollContent
				.findViewById(R.id.yudingmenpiao);
		kuaidichaxunView = (ImageView) scrollContent
				.findViewById(R.id.kuaidichaxun);
		zhaopinView = (ImageView) scrollContent.findViewById(R.id.zhaopin);
		tmallView = (ImageView) scrollContent.findViewById(R.id.tmall);
		movieView.setLayoutParams(lp_qt_two);
		yidongbaomuView.setLayoutParams(lp_qt_two);
		// The six views below all share this one LayoutParams object, so any later change to it
		// affects every one of them.
		lp_qt.topMargin = (int) (5 * KuLifeApplication.getInstance().getDensity());
		yudingjipiaoView.setLayoutParams(lp_qt);
		yudingjiudianView.setLayoutParams(lp_qt);
		yudingmenpiaoView.setLayoutParams(lp_qt);
		kuaidichaxunView.setLayoutParams(lp_qt);
		zhaopinView.setLayoutParams(lp_qt);
		tmallView.setLayoutParams(lp_qt);
		meishiView.setOnClickListener(this);
		yuleView.setOnClickListener(this);
		jiudianView.setOnClickListener(this);
		lirenView.setOnClickListener(this);
		baihuoView.setOnClickListener(this);
		fuwuView.setOnClickListener(this);
		ktvView.setOnClickListener(this);
		zuliaoView.setOnClickListener(this);
		movieView.setOnClickListener(this);
		yudingmenpiaoView.setOnClickListener(this);
		yidongbaomuView.setOnClickListener(this);
		yudingjipiaoView.setOnClickListener(this);
		yudingjiudianView.setOnClickListener(this);
		kuaidichaxunView.setOnClickListener(this);
		zhaopinView.setOnClickListener(this);
		tmallView.setOnClickListener(this);
		scrollContent.findViewById(R.id.anchor6).setOnClickListener(this);
		scrollContent.findViewById(R.id.home_showall).setOnClickListener(this);
		
		// UNSPECIFIED specs let the pager measure at its natural size. BannerMeasureListener
		// receives the same specs and is called on later layout passes.
		final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heigMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		categoryPager.measure(widthMeasureSpec, heigMeasureSpec);
		categoryPager.getViewTreeObserver().addOnGlobalLayoutListener(new BannerMeasureListener(HomeFragment.this,widthMeasureSpec,heigMeasureSpec));
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so the analytics page "HF" is timed only while the
		// fragment is visible.
		MobclickAgent.onPageStart("HF");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HF");
	}

	/**
	 * Drops the banner adapter and releases the carousel; the null check covers a fragment
	 * destroyed before its view was created.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		viewFlowAdapter = null;
		if (viewFlow != null) {
			viewFlow.release();
		}
		
	}

	
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * Unregisters and destroys the proxy on the first callback, whether or not it succeeded, so
	 * one request yields at most one result.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		locationManager.removeUpdates(this);
		locationManager.destroy();
        // An error code of 0 means success; a null location or any other code opens the retry
        // dialog.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			// Stored under the key "longitute", which SwitchCity reads back with the same
			// spelling, so the two must stay in step.
			PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user",
					"longitute", Double.toString(longitude));
			PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user",
					"latitude", Double.toString(latitude));
			
			loadNearbyContent();
		} else {
			showLocationFailedDialog();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
