/*
 * Shows one place on an AMap map: a shop taken from the Shop2 extra "shop", or, when that is
 * absent, a housekeeper from the Shop extra "baomu". onCreate fills the name and address, builds
 * shopPoint, adds a marker and starts a reverse-geocode query; a successful result zooms the
 * camera to the point, and every result closes the progress dialog. Each onResume starts a network
 * location request whose first good fix stores the phone's coordinates for the route screen. The
 * buttons open RouteMap, an external geo: map app, or a correction dialog handled by
 * ShopDialogClickListener.
 */
package com.ku0571.hdhx.ui.map;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.IntentUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 地图导航界面
 */
public class ShopMap extends Activity implements View.OnClickListener,
		AMapLocationListener, InfoWindowAdapter, OnGeocodeSearchListener {
	/** 返回按钮*/
	private ImageView backButton;
	/** 导航界面的标题*/
	private TextView nameView, addressView;
	/** 查看路线按钮*/
	private TextView lookPathView;
	/** 本地地图视图*/
	private TextView localMapView;
	/** 商家纠错 视图*/
	private TextView posErrorView;
	/** 地图视图*/
	private MapView mapView;
	/**
	 * Taken from mapView in initMap; null until then.
	 */
	private AMap map;
	/** 获取商家传过来的实体*/
	private Shop2 shop;
	/***获取家政人员传递的实体*/
	private Shop housekeeper;
	/** 位置管理*/
	private LocationManagerProxy locationManager;
	/** 地理编码查询*/
	private GeocodeSearch geocodeSearch;
	/**
	 * Created lazily by showProgress and reused afterwards.
	 */
	private ProgressDialog progressDialog = null;
	/** 商家位置的标记*/
	private Marker marker;
	/** 手机当前位置的经纬度*/
	private double longitude, latitude;
	/**
	 * Position of the shown shop or housekeeper; onCreate sets it before initMap, which reads it.
	 */
	private LatLonPoint shopPoint;
	/** 纠错的弹出框*/
	Dialog dialog = null;
	/** 纠错原因*/
	private String[] errorMessages = { "商户已关", "地理位置错误", "商户信息错误", "商户重复",
			"其他" };
	/** 屏蔽底部栏*/
	private LinearLayout anchorLayout;

	/**
	 * The plain Android location callback stays empty; fixes arrive through the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 获取到手机当前的经纬度
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Only an error code of 0 stores the coordinates and stops updates, so failed fixes
			// keep the request running.
			if (location.getAMapException().getErrorCode() == 0) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// 停止定位并销毁定位管理
				locationManager.removeUpdates(this);
				locationManager.destroy();
			}
		}
	}

	/**
	 * 打开位置
	 */
	private void startLocation() {
		// Called from every onResume, so a new proxy and request are set up each time the activity
		// resumes.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false);
		// Network-based provider with GPS off; 20000 and 15 are the minimum time in milliseconds
		// and minimum distance in metres between updates.
		locationManager.requestLocationData("lbs",
				20000, 15, this);
	}

	/**
	 * 初始化地图和商家标记，并查询商家位置
	 */
	private void initMap() {
		// The null check keeps the marker from being added twice; the reverse-geocode query below
		// still runs on every call.
		if (map == null) {// 初始化地图
			map = mapView.getMap();
			// Title and snippet come from shop when present, else from housekeeper, matching the
			// choice made in onCreate.
			marker = map.addMarker(new MarkerOptions()
					.position(CoordinateConverter.toLatLng(shopPoint))
					.title(shop == null ? housekeeper.getName() : shop
							.getShopName())
					.snippet(
							shop == null ? housekeeper.getAddress() : shop
									.getAddress())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.marker)).draggable(true));
			marker.showInfoWindow();
		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		reverseGeocode(shopPoint);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopmap);
		// 集成友盟推送
		PushAgent.getInstance(this).onAppStart();
		anchorLayout = (LinearLayout) findViewById(R.id.anchor9);
		// One of the two extras must be present: without shop, the bottom bar is hidden and
		// housekeeper is read and used below.
		shop = (Shop2) getIntent().getSerializableExtra("shop");
		if (shop == null) {
			anchorLayout.setVisibility(View.GONE);
			housekeeper = (Shop) getIntent().getSerializableExtra("baomu");
		}
		backButton = (ImageView) findViewById(R.id.back_iv15);
		nameView = (TextView) findViewById(R.id.shopmap_name);
		addressView = (TextView) findViewById(R.id.shopmap_address);
		lookPathView = (TextView) findViewById(R.id.shopmap_lookpath);
		localMapView = (TextView) findViewById(R.id.shopmap_localmap);
		posErrorView = (TextView) findViewById(R.id.shopmap_posterror);
		mapView = (MapView) findViewById(R.id.shopmap_mapview);
		// 监听事件
		backButton.setOnClickListener(this);
		lookPathView.setOnClickListener(this);
		localMapView.setOnClickListener(this);
		posErrorView.setOnClickListener(this);
		// 此方法必须调用
		mapView.onCreate(savedInstanceState);
		// 设置导航上的名称和地址
		if (shop == null) {
			nameView.setText(housekeeper.getName());
			addressView.setText(housekeeper.getAddress());
			// 经纬度
			shopPoint = new LatLonPoint(housekeeper.getLatitude(),
					housekeeper.getLongitude());
		} else {
			nameView.setText(shop.getShopName());
			addressView.setText(shop.getAddress());
			// 经纬度
			shopPoint = new LatLonPoint(Double.parseDouble(shop.getLatitude()),
					Double.parseDouble(shop.getLongitude()));
		}
		// 初始化地图
		initMap();
		// The progress dialog opened here is closed by onRegeocodeSearched when the asynchronous
		// query finishes.
		showProgress();
	}

	/** 显示搜索进度框*/
	private void showProgress() {
		// One dialog is reused across calls; it is cancelable, so the user can dismiss it before
		// the search returns.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	/** 隐藏搜索进度框*/
	private void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/** 将标记的标题和地址填入弹出窗口*/
	public void renderInfoWindow(Marker marker, View view) {

		// The title is drawn red at size 15 and the snippet green at size 20; a null value clears
		// the matching TextView.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.mappop_title));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
					titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.mappop_snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
					snippetText.length(), 0);
			snippetUi.setTextSize(20);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}

	/** 根据一个经纬点得到具体位置*/
	public void reverseGeocode(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 范围200码,纬度在前，经度在后
		// The result arrives later through onRegeocodeSearched, the listener registered in
		// initMap.
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh popup view is inflated on each call and filled through renderInfoWindow.
		View infoWindow = getLayoutInflater().inflate(R.layout.map_popwindow,
				null);
		this.renderInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 按钮监听事件.
	 * 
	 * @param view
	 *            被点击的视图
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv15:// 关闭按钮
			finish();
			break;
		case R.id.shopmap_lookpath:// 查看路线按钮
			// RouteMap receives a copy of the shop plus the phone coordinates, which stay 0 until
			// a location fix arrives; the extra key is spelled longitute.
			Intent intent = new Intent(ShopMap.this, RouteMap.class);
			intent.putExtra("shop", shop.copy());
			intent.putExtra("longitute", longitude);
			intent.putExtra("latitude", latitude);
			startActivity(intent);
			break;
		case R.id.shopmap_localmap:// 本地地图按钮
			// Builds a URI such as geo:30.2,120.1?q=address from the shop's string coordinates,
			// with the address inserted as is.
			String url = String.format("geo:%s,%s?q=%s", shop.getLatitude(),
					shop.getLongitude(), shop.getAddress());
			Uri locationUri = Uri.parse(url);
			Intent mapCall = new Intent(Intent.ACTION_VIEW, locationUri);
			// An app able to handle the intent is checked for first, since startActivity with no
			// handler would throw.
			if (IntentUtils.canResolveIntent(this, mapCall)) {
				startActivity(mapCall);
			} else {
				Toast.makeText(this, "您还未安装地图类应用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shopmap_posterror:// 商家纠错按钮
			showCorrectionDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出纠错对话框
	 */
	private void showCorrectionDialog() {
		dialog = new Dialog(this, R.style.Dialog_style);
		dialog.setCanceledOnTouchOutside(true);
		View v = View.inflate(this, R.layout.list_dialog, null);
		// The dialog is four fifths of the screen width, e.g. a 1080-pixel screen gives 864, and
		// as tall as its content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenWidth() * 4 / 5,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(v, params);
		TextView txtTitle = (TextView) v.findViewById(R.id.dialog_title);
		txtTitle.setText("纠错");
		ListView listView = (ListView) v.findViewById(R.id.dialog_lv);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_expandable_list_item_1, errorMessages);
		listView.setAdapter(dataAdapter);
		// The listener closes this dialog through the package-visible dialog field.
		listView.setOnItemClickListener(new ShopDialogClickListener(this));
		dialog.show();
	}

	/**
	 * 逆地理编码结果，成功时将地图移到商家位置
	 * 
	 * @param rCode
	 *            返回编码
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 counts as success, 27 as a network error and any other code as a generic error.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The formatted address is only checked for presence; the camera moves to
				// shopPoint at zoom 15 and the marker is reset there.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						CoordinateConverter.toLatLng(shopPoint), 15));
				marker.setPosition(CoordinateConverter.toLatLng(shopPoint));
			} else {
				Toast.makeText(this, R.string.no_result_txt, Toast.LENGTH_SHORT)
						.show();
			}

		} else if (rCode == 27) {
			Toast.makeText(this, R.string.error_network_txt, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, R.string.error_other_txt, Toast.LENGTH_SHORT)
					.show();
		}
		// Every branch ends by hiding the progress dialog opened in onCreate.
		hideProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name SM is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("SM"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// 在activity执行onResume时执行mapView.onResume()实现地图生命周期管理
		mapView.onResume();
		// A new location request starts on each resume; onPause does not stop it, only a
		// successful fix does.
		startLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计相关
		MobclickAgent.onPageEnd("SM");
		MobclickAgent.onPause(this);
		// 在activity执行onPause时执行mapView.onPause()实现地图生命周期管理
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState
		// (outState)保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
