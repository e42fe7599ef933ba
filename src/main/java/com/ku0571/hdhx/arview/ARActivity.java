/*
 * Camera-backed AR screen that shows nearby shops or buildings. A SurfaceView holds the camera
 * preview, a translucent GLSurfaceView is set up with RadarRenderer, and a RadarView in the corner
 * plots places around the user. arMode is read from the application: mode 1 shows an ArcMenu of
 * subcategories for categoryKey, and mode 2 asks for buildings using the application's category
 * label and hides the search button. The first resume after creation requests places for the
 * current selection. Every resume starts AMap location updates, and each good fix is stored in
 * preferences and recentres the radar and marker labels.
 */
package com.ku0571.hdhx.arview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.capricorn.ArcMenu;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.DebugLog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;

@SuppressLint("NewApi")
public class ARActivity extends Activity implements SurfaceHolder.Callback, AMapLocationListener {

	RadarRenderer arRenderer;
	GLSurfaceView glSurfaceView;
	int loadCount;
	RelativeLayout overlayLayout;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	int cameraCount;
	Camera camera = null;
	Dialog dialog = null;
	float azimuth;
	int frontCameraId;
	public static Activity currentActivity;
	RadarView radarView;
	float scale;
	RelativeLayout rootLayout;
	private ImageView backButton;
	private RelativeLayout parentLayout;
	SensorManager sensorManager; 
	
	private LocationManagerProxy locationManager;
	
	int arMode;
	
	private double longitude;
	
	private double latitude;
	
	private ImageView searchButton;
	
	/**
	 * Set true in onCreate and cleared by the first onResume, so refreshCategory runs once per
	 * creation rather than on every resume.
	 */
	public static boolean firstResume = true;
	private String category;
	private String categoryKey;
	/**
	 * Static, so it is built once per process. Each key ("meishi", "yule", "hotel") maps to a
	 * HashMap with parallel six-entry arrays under drawable, name and id, plus the exclude,
	 * parentCateName and parentCateId strings.
	 */
	static private HashMap categoryMap;
	
	ArcMenu arcMenu;
	
	TextView titleView;
	
	private void initCategories() {
		// The early return keeps the static map from being rebuilt each time an activity is
		// created.
		if (categoryMap != null) {
			return;
		}
		DebugLog.logError("initArCategory");
		categoryMap = new HashMap();

		HashMap categories = new HashMap();
		String[] nameEntries = {"火锅", "自助餐", "西餐", "日韩料理", "小吃快餐", "其他"};
		categories.put("drawable", new int[]{R.drawable.ar_huoguo, R.drawable.ar_zizhu, R.drawable.ar_xican, R.drawable.ar_liaoli,
				R.drawable.ar_kuaican, R.drawable.ar_other});
		categories.put("name", nameEntries);
		// The final id 0 marks the "其他" entry. The exclude string lists the other five ids, so
		// that entry means the parent category minus these subcategories.
		categories.put("id", new int[]{2, 3, 4, 5, 19, 0});
		categories.put("exclude", "2,3,4,5,19");
		categories.put("parentCateName", "美食");
		categories.put("parentCateId", "1");
		categoryMap.put("meishi", categories);
		
		HashMap yuleCategories = new HashMap();
		String[] yuleNameEntries = {"KTV", "温泉", "足疗按摩", "亲子游玩", "运动健身", "其他"};
		yuleCategories.put("drawable", new int[]{R.drawable.ar_ktv, R.drawable.ar_wenquan, R.drawable.ar_zuliao, R.drawable.ar_qinzi,
				R.drawable.ar_yundong, R.drawable.ar_other});
		yuleCategories.put("name", yuleNameEntries);
		yuleCategories.put("id", new int[]{34, 36, 38, 35, 42, 0});
		yuleCategories.put("exclude", "34,36,38,35,42");
		yuleCategories.put("parentCateName", "休闲娱乐");
		yuleCategories.put("parentCateId", "33");
		categoryMap.put("yule", yuleCategories);
		
		HashMap hotelCategories = new HashMap();
		String[] hotelNameEntries = {"经济型酒店", "豪华酒店", "主题酒店", "公寓型酒店", "客栈", "其他"};
		hotelCategories.put("drawable", new int[]{R.drawable.ar_jingji, R.drawable.ar_haohua, R.drawable.ar_zhuti, R.drawable.ar_gongyu,
				R.drawable.ar_kezhan, R.drawable.ar_other});
		hotelCategories.put("name", hotelNameEntries);
		hotelCategories.put("id", new int[]{26, 27, 28, 29, 30, 0});
		hotelCategories.put("exclude", "26,27,28,29,30");
		hotelCategories.put("parentCateName", "酒店");
		hotelCategories.put("parentCateId", "25");
		categoryMap.put("hotel", hotelCategories);

	}
	
	/**
	 * Coordinates come from the stored preferences, not the fields, and the keys must match the
	 * ones onLocationChanged writes. The JSON reply goes to ShopResponseListener.
	 */
	void requestNearby(int categoryId, String excludeCategories) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("category_id", String.valueOf(categoryId));
		params.put("city_id", PreferenceUtils.getPreference(ARActivity.this, "user", "parentcityid"));
		// An empty string adds no exclusion parameter; callers pass "" except for the "其他" entry.
		if (!excludeCategories.isEmpty()) {
			params.put("exclude_category_ids", excludeCategories);
		}
		// Mode 2 adds the application's category label and, below, switches the URL to the
		// building list.
		if (arMode == 2) {
			category = KuLifeApplication.getInstance().getCategoryLabel();
			params.put("category", category);
		}

		String url = ApiUrls.nearbyShopListUrl;
		if (arMode == 2) {
			 url = ApiUrls.nearbyBuildingListUrl;
		}
		DebugLog.logError("url:" + UrlBuilder.buildUrl(url, params));
		VolleyRequests.get(this, UrlBuilder.buildUrl(url, params), new ShopResponseListener(this));
	}

	private void buildArcMenu(ArcMenu menu, String key) {
		// The menu is hidden when the key is empty or has no entry in categoryMap. Otherwise it
		// gets one ImageView per drawable, each with an ArCategoryClickListener that holds its
		// index.
		if (key.isEmpty()) {
			menu.setVisibility(View.GONE);
			return;
		}
		HashMap categoryInfo = (HashMap) categoryMap.get(key);
		if (categoryInfo == null) {
			menu.setVisibility(View.GONE);
			return;
		}
		int[] drawableIds = (int[]) categoryInfo.get("drawable");
		String[] names = (String[]) categoryInfo.get("name");
		int[] ids = (int[]) categoryInfo.get("id");
		// The count comes from the drawable array, so names and ids must be at least as long; each
		// group has six of each.
		int count = drawableIds.length;
		menu.b();
		for(int i = 0; i < count; i++) {
			ImageView child = new ImageView(this);
			child.setImageResource(drawableIds[i]);
			DebugLog.logError(names[i]);
			menu.a(child, new ArCategoryClickListener(this, ids, i, names, categoryInfo));
		}
		menu.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Picks the most specific stored selection: the subcategory, else the parent, else all (id 0).
	 * After tapping 火锅 the name is "火锅" and the id is 2, which gives requestNearby(2, "").
	 */
	private void refreshCategory() {
		if (KuLifeApplication.getInstance().getCategoryName() != null) {
			if (titleView != null) {
				titleView.setText(KuLifeApplication.getInstance().getCategoryName());
			}
			requestNearby(KuLifeApplication.getInstance().getCategoryId(), "");
		} else if (KuLifeApplication.getInstance().getParentCategoryName() != null) {
			if (titleView != null) {
				titleView.setText(KuLifeApplication.getInstance().getParentCategoryName());
			}
			requestNearby(KuLifeApplication.getInstance().getParentCategoryId(), "");
		} else {
			if (titleView != null) {
				titleView.setText("全部分类");
			}
			requestNearby(0, "");
		}
	}
	
	/**
	 * 重新从地图更新位置
	 */
	
	private void startLocationUpdates() {
		// The proxy is created once, lazily. Removing this listener and destroying the proxy
		// before a new request keeps each resume down to one registration. The request asks for
		// "lbs" fixes every 5000 ms or 3 m of movement.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(KuLifeApplication.getInstance());
		}
        locationManager.removeUpdates(this);
        locationManager.destroy();
        locationManager.setGpsEnable(true);
		locationManager.requestLocationData("lbs", 5000, 3, this);
	}
	
	final void onLocationUpdated() {
		if (radarView != null) {
			// The radar centre is a PointF with x = longitude and y = latitude at float precision.
			radarView.recomputeFrom(new Poi(new PointF((float) this.longitude, (float) this.latitude)));
			updateMarkers();
		}
	}
	
	private void updateMarkers() {
        if (arRenderer == null || arRenderer.getItems() == null) {
            return;
        }

        // Radar list entries and renderer items are matched by index, so both lists must share
        // their order, and the renderer's list must be at least as long.
        int numShops = radarView.getList().size();
        float minScale = 1000.0f;

        for (int i = 0; i < numShops; i++) {

            Poi poi = (Poi)radarView.getList().get(i);
            ArMarkerView view = (ArMarkerView)arRenderer.getItems().get(i);
            view.setDistance((int)poi.getDistance() + "米");
            // scale = (radius − 10) / distance. With density 3 the radius is 159 px, so a place
            // 300 m away gives 149 / 300 ≈ 0.497. minScale keeps the smallest value, so after the
            // loop the radar is scaled to fit the farthest place.
            float newScale = (float) ((radarView.getRadius() - 10.0f) / poi.getDistance());
            minScale = Math.min(minScale, newScale);
            radarView.setScale(minScale);

            view.setAngle(poi.getBearing());
            view.setDistanceNumber((float) poi.getDistance());
            view.invalidate();
        }

        radarView.invalidate();


    }
	
	/**
	 * bind views
	 */
	
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(new FinishClickListener(this));
		searchButton = (ImageView) findViewById(R.id.searchIv);
		searchButton.setOnClickListener(new DiscountClickListener(this));
		titleView = (TextView) findViewById(R.id.ar_title);
	}
	
	/**
	 * 恢复默认状态
	 */
	final void resetAppState() {
		KuLifeApplication.getInstance().setCategoryName(null);
		KuLifeApplication.getInstance().setCategoryId(0);
		KuLifeApplication.getInstance().setSelectedStoreId(0);
		KuLifeApplication.getInstance().setSortType(0);
		KuLifeApplication.getInstance().setSelectedId(0);
		KuLifeApplication.getInstance().setAreaId(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ar);
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		currentActivity = this;
		this.rootLayout = (RelativeLayout) findViewById(R.id.root);
		parentLayout = (RelativeLayout) findViewById(R.id.parent);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		ArMarkerView.setRelativeLayout(rootLayout);
		this.radarView = new RadarView(this);
		
		// The radar is a 106 dp square with 4 dp margins, aligned right below the title bar; its
		// radius is half that side in pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(KuLifeApplication.getInstance().getDensity() * 106), (int)(KuLifeApplication.getInstance().getDensity() * 106));
		lp.topMargin = (int)(KuLifeApplication.getInstance().getDensity() * 4);
		lp.rightMargin = (int)(KuLifeApplication.getInstance().getDensity() * 4);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.BELOW, R.id.title_layout);
		this.radarView.setLayoutParams(lp);
		this.radarView.setRadius((int)(KuLifeApplication.getInstance().getDensity() * 106) / 2);
		
		this.cameraCount = Camera.getNumberOfCameras();  
	    Camera.CameraInfo info = new Camera.CameraInfo(); 
	    // frontCameraId ends up holding the index of the last back-facing camera found.
	    for (int j = 0; j< cameraCount; j++) {  
	        Camera.getCameraInfo(j, info);  
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {  
	        	frontCameraId = j; 
	        }
	    } 
		
		bindViews();

		arRenderer = new RadarRenderer(this);
		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setZOrderMediaOverlay(true);
		glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glSurfaceView.setRenderer(arRenderer);

		this.overlayLayout = new RelativeLayout(this);
		overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		overlayLayout.setBackgroundColor(Color.TRANSPARENT);		

		
		
		parentLayout.addView(this.radarView);

		// Makes the next onResume perform the initial load for this instance.
		ARActivity.firstResume = true;
		this.arMode = KuLifeApplication.getInstance().getArType();
		this.categoryKey = KuLifeApplication.getInstance().getCategoryKey();
		initCategories();
		// Only modes 1 and 2 change the layout here; any other mode leaves both the arc menu and
		// the search button as inflated.
		if (this.arMode == 1) {
			arcMenu = (ArcMenu) findViewById(R.id.arc_menu_2);
			buildArcMenu(arcMenu, this.categoryKey);
		} else if (arMode == 2) {
			ImageView selectCity = (ImageView) findViewById(R.id.searchIv);
			selectCity.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        if (camera != null) {
            camera.release();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press (repeat count 0) clears the selection and finishes this screen
		// and any open DiscountActivity; repeats go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK ) && event.getRepeatCount() == 0) {
            // reset app state
			resetAppState();
			finish();
			if(DiscountActivity.activeInstance != null) {
			    DiscountActivity.activeInstance.finish();
			}
			result = true;

		}
		else {
		    result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation locationObj) {
		// An error code of 0 means a usable fix; only then are the coordinates stored and the
		// radar updated.
		if (locationObj != null && locationObj.getAMapException().getErrorCode() == 0) {
				longitude = locationObj.getLongitude();
				latitude = locationObj.getLatitude();
				// These are the same keys requestNearby reads, so later requests use this fix.
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "longitute", Double.toString(longitude));
				PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "latitude", Double.toString(latitude));
				onLocationUpdated();
		}
	}

	

	@Override
	protected void onPause() {		
		super.onPause();
		// Rendering and location stop here, and the camera preview stops; the camera itself is
		// released in surfaceDestroyed.
		if (arRenderer != null) {
			arRenderer.stop();
			glSurfaceView.onPause();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager.setGpsEnable(false);
		}
		if (camera != null) {
			camera.stopPreview();
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The default marker offset is a fixed fraction of screen height; a 1920 px screen gives
		// about 674 px.
		ArMarkerView.defaultYOffset = 0.35128805f * KuLifeApplication.getInstance().getScreenHeight();
		
		if (firstResume) {
			ARActivity.firstResume = false;
			refreshCategory();
			this.loadCount = 0;
		}

		if (arRenderer != null) {
			arRenderer.start();
			glSurfaceView.onResume();
		}
		// The arc menu is rebuilt on every resume so that it matches the application's current
		// categoryKey.
		if (this.arMode == 1) {
			this.categoryKey = KuLifeApplication.getInstance().getCategoryKey();
			buildArcMenu(this.arcMenu, this.categoryKey);
		}
		startLocationUpdates();
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() opens the first back-facing camera or returns null if there is none.
        // Portrait orientation sets a 90° display and picture rotation, and landscape sets 0.
        try {  
            camera = Camera.open();
            if (camera != null) {  
                camera.setPreviewDisplay(holder);  
                Camera.Parameters params = camera.getParameters();
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){  
                    // 竖屏
                    params.set("orientation", "portrait"); 
                    camera.setDisplayOrientation(90); 
                    params.setRotation(90); 
                }else{  
                   // 横屏
                   params.set("orientation", "landscape");  
                   camera.setDisplayOrientation(0); 
                   params.setRotation(0); 
                }  
                camera.setParameters(params);  
                camera.startPreview();  
            }  
        } catch (Exception e) {  
            ToastUtils.showToast("摄像头不可用，请检查是否开启摄像头权限");
            e.printStackTrace(); 
            if (camera!=null) {
            	camera.release();  
			}
        } 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and releases the camera when the preview surface goes away.
        if (camera != null) {  
            camera.stopPreview();  
            camera.release();  
          }
	}
	

}
