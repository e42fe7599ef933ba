/*
 * Keeps process-wide state for the app: a static instance, screen metrics, user flags, and the
 * category, store and area selection that screens read and write through plain setters and
 * getters. onCreate first publishes the instance. It then empties the Volley disk cache and runs
 * initAppState, which sets up the image loader and fills noPicture, offline and gyroscopeAvailable
 * from preferences, network and sensors. Last, initPushAgent registers the push handlers. Nothing
 * here synchronizes access, so callers share the fields as they are.
 */
package com.ku0571.hdhx.application;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.volley.toolbox.DiskBasedCache;
import com.ku0571.hdhx.umeng.MyPushIntentService;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import java.io.File;

public class KuLifeApplication extends Application {

	/**
	 * Assigned at the start of onCreate; until then getInstance returns null.
	 */
	private static KuLifeApplication instance;
	
	private float density;
	private int screenWidth;
	private int screenHeight;
	private String cityName;
	private boolean loggedIn;
	private boolean noPicture;
	private boolean offline;
	private boolean gyroscopeAvailable;
	private com.ku0571.hdhx.MainActivity mainActivity;
	private int parentCategoryId;
	private String parentCategoryName;
	private int categoryId;
	private String categoryName;
	private int selectedStoreId;
	private int selectedId;
	private String areaId;
	private int sortType;
	private int arType;
	private String categoryKey;
	private String categoryLabel;
	private PushAgent pushAgent;
	
	public static KuLifeApplication getInstance() {
		return instance;
	}
	
	/**
	 * Gets the push agent for this context, then registers the intent service class, a
	 * PushMessageHandler (which builds notifications and receives custom messages) and a
	 * PushClickHandler; both handlers keep a reference to this application.
	 */
	private void initPushAgent() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		final PushMessageHandler pushMessageHandler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(pushMessageHandler);
		final PushClickHandler pushClickHandler = new PushClickHandler(this);
		pushAgent.setNotificationClickHandler(pushClickHandler);
	}
	
	private void initAppState() {
		// Reads the static instance rather than this, so it depends on onCreate assigning instance
		// before calling initAppState.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(instance);
		ImageLoader.getInstance().init(configuration);

		// The flag is the inverse of the stored "picture" preference: a stored true means pictures
		// are shown and noPicture is false.
		noPicture = !PreferenceUtils.getBooleanPreference(this, "user", "picture");
		
		// offline here only means "not on Wi-Fi": a mobile-data connection also gives offline =
		// true.
		if (NetworkUtils.isWifiConnected(this)) {
			offline = false;
		} else {
			offline = true;
		}
		
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// gyroscopeAvailable reflects whether a default rotation-vector sensor exists, not a
		// gyroscope lookup.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
			gyroscopeAvailable = false;
		} else {
			gyroscopeAvailable = true;
		}
	}
	
	public void setDensity(float density) {
		this.density = density;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	public void setMainActivity(com.ku0571.hdhx.MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	/**
	 * Returns the loggedIn flag; the class keeps no separate location state.
	 */
	public boolean hasLocation() {
		return loggedIn;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	public void setParentCategoryName(String categoryName) {
		this.parentCategoryName = categoryName;
	}
	public void setNoPicture(boolean noPicture) {
		this.noPicture = noPicture;
	}
	public int getScreenHeight() {
		return screenHeight;
	}
	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	public float getDensity() {
		return density;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public com.ku0571.hdhx.MainActivity getMainActivity() {
		return mainActivity;
	}
	public void setSelectedStoreId(int storeId) {
		this.selectedStoreId = storeId;
	}
	public void setCategoryLabel(String label) {
		this.categoryLabel = label;
	}
	public String getCityName() {
		return cityName;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	public void setCategoryKey(String key) {
		this.categoryKey = key;
	}
	public String getParentCategoryName() {
		return parentCategoryName;
	}
	public void setSelectedId(int id) {
		this.selectedId = id;
	}
	public void setArType(int type) {
		this.arType = type;
	}
	public boolean isNoPicture() {
		return noPicture;
	}
	public boolean isOffline() {
		return offline;
	}
	public int getParentCategoryId() {
		return parentCategoryId;
	}
	public boolean isGyroscopeAvailable() {
		return gyroscopeAvailable;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public int getSelectedStoreId() {
		return selectedStoreId;
	}
	public int getSelectedId() {
		return selectedId;
	}

	@Override
	public void onCreate() {
		// Must come first: initAppState builds the image loader configuration from the static
		// instance.
		KuLifeApplication.instance = this;

		// Empties the "volley" folder under the cache directory on each start, so cached entries
		// do not survive a restart of the process.
		DiskBasedCache imageCache = new DiskBasedCache(new File(this.getCacheDir(), "volley"));
		imageCache.clear();
		initAppState();
		initPushAgent();
		
		// The base onCreate runs only after all of this class's setup.
		super.onCreate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the image loader's memory cache is dropped; its disk cache stays.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	public String getAreaId() {
		return areaId;
	}

	public int getArType() {
		return arType;
	}

	public String getCategoryLabel() {
		return categoryLabel;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

}
