/*
 * Shows a route from the device's current position to one destination: a Shop2 passed as "shop"
 * or, failing that, a Shop passed as "baomu". Each onResume starts AMap location. The first
 * successful fix stores the coordinates, stops updates and searches a walking route. The transit,
 * driving and walk buttons set travelMode and search again from the last stored position. Each
 * asynchronous RouteSearch callback dismisses the progress dialog and either draws the first
 * returned path as an overlay or shows an error toast. Leaving through the back button or back key
 * also finishes any open ShopArActivity.
 */
package com.ku0571.hdhx.ui.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.model.Shop2;
import com.norlevia.ui.shop.ShopArActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 路线搜索类
 */
public class RouteMap extends Activity implements AMapLocationListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {

	/**
	 * Static reference to the most recently created RouteMap, set in onCreate and never cleared
	 * here.
	 */
	public static Activity instance;
	private AMap aMap;
	private MapView mapView;
	private RouteSearch routeSearch;
	private LocationManagerProxy locationManager;
	/**
	 * Both are 0 until the first location fix, so a mode button pressed earlier searches from (0,
	 * 0).
	 */
	private double longitude, latitude;
	
	private ImageView backButton;
	private TextView titleView, arMapButton;
	private Button transitButton, drivingButton, walkButton;
	private Shop baomu;
	private Shop2 shop;
	
	/**
	 * searchRoute dispatches travelMode as 1 bus, 2 drive and 3 walk; the three sub-modes are
	 * passed straight into the queries and stay 0 here.
	 */
	private int travelMode = 1, busMode = 0, driveMode = 0,
			walkMode = 0;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * The dialog is reused and cancelable, so the user can dismiss it while a search is running.
	 */
	private void showProgress() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}
	
	private void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	/**
	 * Each mode button sets travelMode and switches its own background on and the other two off,
	 * then searches from the stored position. The destination uses the shop's parsed string
	 * coordinates when shop is set and baomu's numeric coordinates otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.routemap_transit: {
				travelMode = 1;
				drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
				transitButton.setBackgroundResource(R.drawable.mode_transit_on);
				walkButton.setBackgroundResource(R.drawable.mode_walk_off);
				
				showProgress();
				searchRoute(new LatLonPoint(latitude, longitude),
						new LatLonPoint(baomu == null ? Double.parseDouble(shop.getLatitude()) : baomu.getLatitude(), 
								baomu == null ? Double.parseDouble(shop.getLongitude()) : baomu.getLongitude()));
			} break;

			case R.id.routemap_driving: {
				travelMode = 2;
				drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
				transitButton.setBackgroundResource(R.drawable.mode_transit_off);
				walkButton.setBackgroundResource(R.drawable.mode_walk_off);
				
				showProgress();
				searchRoute(new LatLonPoint(latitude, longitude),
						new LatLonPoint(baomu == null ? Double.parseDouble(shop.getLatitude()) : baomu.getLatitude(), 
								baomu == null ? Double.parseDouble(shop.getLongitude()) : baomu.getLongitude()));
			} break;

			case R.id.routemap_walk: {
				travelMode = 3;
				drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
				transitButton.setBackgroundResource(R.drawable.mode_transit_off);
				walkButton.setBackgroundResource(R.drawable.mode_walk_on);
				
				showProgress();
				searchRoute(new LatLonPoint(latitude, longitude),
						new LatLonPoint(baomu == null ? Double.parseDouble(shop.getLatitude()) : baomu.getLatitude(), 
								baomu == null ? Double.parseDouble(shop.getLongitude()) : baomu.getLongitude()));
			} break;

			// Also closes the AR screen if one is open, so both leave together.
			case R.id.back_iv16: {
				finish();
				
				if (ShopArActivity.currentActivity != null) {
					ShopArActivity.currentActivity.finish();
				}
			} break;
			
			case R.id.ar_map: {
				// Clears ShopArActivity's static walk query and result so the new AR screen does
				// not reuse a stale route.
				ShopArActivity.walkRouteQuery = null;
				ShopArActivity.walkRouteResult = null;
				
				Intent intent = new Intent(this, ShopArActivity.class);
				intent.putExtra("shop", shop);
				startActivity(intent);
			} break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.routemap);
		instance = this;
		
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        
		backButton = (ImageView) findViewById(R.id.back_iv16);
		mapView = (MapView) findViewById(R.id.routemap_mapview);
		transitButton = (Button) findViewById(R.id.routemap_transit);
		drivingButton = (Button) findViewById(R.id.routemap_driving);
		walkButton = (Button) findViewById(R.id.routemap_walk);
		titleView = (TextView) findViewById(R.id.ar_title);
		arMapButton = (TextView) findViewById(R.id.ar_map); 
		
		// The AR button is hidden when there is no gyroscope or when the intent's "toofar" extra
		// is true.
		if (!KuLifeApplication.getInstance().isGyroscopeAvailable() || getIntent().getBooleanExtra("toofar", false))
			arMapButton.setVisibility(View.GONE);
		
		// The intent must carry "shop" or "baomu"; with neither, baomu is null and getName throws.
		shop = (Shop2) getIntent().getSerializableExtra("shop");
		
		if (shop == null) {
			baomu = (Shop) getIntent().getSerializableExtra("baomu");
			titleView.setText(baomu.getName());
		} else {
			baomu = null;
			titleView.setText(shop.getShopName());
		}
		
		// MapView needs onCreate with the saved state before getMap; its other lifecycle calls are
		// forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		
		backButton.setOnClickListener(this);
		transitButton.setOnClickListener(this);
		drivingButton.setOnClickListener(this);
		walkButton.setOnClickListener(this);
		arMapButton.setOnClickListener(this);
		
		// The spinner stays until a route callback or a location failure dismisses it.
		showProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RM");
		MobclickAgent.onResume(this);
		mapView.onResume();
		// Location restarts on every resume because onPause stops it.
		startLocating();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RM");
		MobclickAgent.onPause(this);
		mapView.onPause();
		// Stops location updates while paused; onResume starts them again.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager.setGpsEnable(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The proxy is created once and reused. Updates come from the "lbs" provider at most every 20
	 * * 1000 = 20000 ms or after 15 metres of movement.
	 */
	private void startLocating() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.setGpsEnable(true);
		locationManager.requestLocationData("lbs", 
				20 * 1000, 15, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 marks a usable fix. Updates stop after the first fix, and the first route
		// is forced to walking mode regardless of the last travelMode.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			
			locationManager.removeUpdates(this);
			locationManager.destroy();
			
			travelMode = 3;
			searchRoute(new LatLonPoint(latitude, longitude),
					new LatLonPoint(baomu == null ? Double.parseDouble(shop.getLatitude()) : baomu.getLatitude(), 
							baomu == null ? Double.parseDouble(shop.getLongitude()) : baomu.getLongitude()));
		} else {
			// A failed fix removes the spinner and shows a toast; no route is searched.
			dismissProgress();
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The four empty Android LocationListener callbacks are required by the interface; results
	 * arrive only through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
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

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		dismissProgress();
		
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				final BusPath busPath = result.getPaths().get(0);
				
				// Clearing the map removes the previous route before the new overlay is drawn.
				aMap.clear();
				
				 BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, 
						 busPath, result.getStartPos(),
						 result.getTargetPos());
				 // The overlay first removes its own items, then draws the path and zooms the
				 // camera to fit it.
				 routeOverlay.removeFromMap();
				 routeOverlay.addToMap();
				 routeOverlay.zoomToSpan();
			} else  {
				 Toast.makeText(this, R.string.no_result2_txt, 
						 Toast.LENGTH_SHORT).show();
			}
		} else if (errorCode == 27) {
			 Toast.makeText(this, R.string.error_network_txt, 
					 Toast.LENGTH_SHORT).show();
		} else {
			 Toast.makeText(this, R.string.error_other_txt, 
					 Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		dismissProgress();
		
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				final DrivePath drivePath = result.getPaths().get(0);
					
				aMap.clear();
				
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						result.getStartPos(),
						result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else  {
				Toast.makeText(this, R.string.no_result2_txt, 
						Toast.LENGTH_SHORT).show();
			}
		} else if (errorCode == 27) {
			Toast.makeText(this, R.string.error_network_txt, 
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.error_other_txt, 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		dismissProgress();
		
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				final WalkPath walkPath = result.getPaths().get(0);
				
				 aMap.clear();
				 
				 WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							this, aMap, walkPath,
							result.getStartPos(),
							result.getTargetPos());
				 walkRouteOverlay.removeFromMap();
				 walkRouteOverlay.addToMap();
				 walkRouteOverlay.zoomToSpan();
			} else {
				 Toast.makeText(this, R.string.no_result2_txt, 
						 Toast.LENGTH_SHORT).show();
			}
		} else if (errorCode == 27) {
			 Toast.makeText(this, R.string.error_network_txt, 
					 Toast.LENGTH_SHORT).show();
		} else {
			 Toast.makeText(this, R.string.error_other_txt, 
					 Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds one asynchronous query for the current travelMode; results arrive through the three
	 * callbacks above, and any other mode value sends nothing.
	 */
	private void searchRoute(LatLonPoint startPoint, 
			LatLonPoint endPoint) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (travelMode == 1) { 
			// The bus query always uses the city "北京" and passes 0 as its last argument.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					"北京", 0);
		    
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (travelMode == 2) { 
			// No waypoints, no avoid areas and an empty avoid-road name are passed.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode,
					null, null, "");
		    
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (travelMode == 3) { 
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) closes this screen and the AR screen and
		// consumes the key; repeats of a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			
			if (ShopArActivity.currentActivity != null) {
				ShopArActivity.currentActivity.finish();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
