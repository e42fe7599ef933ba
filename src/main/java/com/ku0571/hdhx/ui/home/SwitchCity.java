/*
 * City picker screen that fills a sectioned city list and a search list from two server requests.
 * onCreate resets the shared lists, seeds the location section with a header and a placeholder
 * entry, requests the top city groups, and starts a network location request with a 20-second
 * delayed message handled by SwitchCityHandler. A successful fix stores coordinates and the city
 * name in preferences, then loadCityList fetches the nearby city. A failed fix swaps the
 * placeholder for an entry with id -2 and shows only the location section.
 */
package com.ku0571.hdhx.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.CityListAdapter;
import com.ku0571.hdhx.adapter.CitySearchAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Option;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class SwitchCity extends Activity implements AMapLocationListener{
	
	String[] indexLetters = null;
	/**
	 * Receives the -1 message that locateCity posts 20000 ms after each request; onLocationChanged
	 * removes it when a result arrives first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler locationHandler = new SwitchCityHandler(this);
	
	List<Option> cityList;
	List<String> indexLabels;
	List<Option> searchResults;
	List<Integer> pinyinGroups;
	List<Option> headerList;
	List<Option> letterList;
	/**
	 * Always two entries: a header at index 0 and a status slot at index 1 that a failed fix
	 * replaces.
	 */
	List<Option> locationEntries;
	List<String> groupSections;
	List<String> sectionList;
	
	CityListAdapter cityAdapter;
	CitySearchAdapter searchAdapter;
	
	ListView cityCateListView;
	ListView switchListView;
	TextView noResultView;
	TextView centerTextView;
	LinearLayout indexLayout;
	RelativeLayout progressLayout;
	EditText searchEditText;
	private TextView cancelView;
	int cellHeight;
	ImageView clearView;
	String lastQuery;
	String currentCity;
	String cityFilter;
	
	private LocationManagerProxy locationManager;

	/**
	 * Linear search by label. It returns 0 both for a match at the first entry and when no label
	 * matches, including on an empty list.
	 */
	final int indexOfCity(String cityName){
		int m = cityList.size();
		for(int i=0;i<m;i++){
			if(((Option) cityList.get(i)).getLabel().equals(cityName)){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Adds one fixed-height label per entry in indexLabels to the side index bar. The touch
	 * listener is given the label count, so cellHeight must be set before this runs.
	 */
	final void buildIndexLabels(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, cellHeight);
		int size = indexLabels.size();
		for (int i = 0; i < size;i++){
			TextView label = new TextView(this);
			label.setLayoutParams(params);
			label.setText((CharSequence) indexLabels.get(i));
			label.setPadding(10, 0, 10, 0);
			label.setTextSize(10);
			indexLayout.addView(label);	
			indexLayout.setOnTouchListener(new IndexBarTouchListener(this, size));
		}
	}
	
	/**
	 * Sends the coordinates stored by onLocationChanged (read under the key "longitute") to the
	 * location-city endpoint, with separate success and error listeners.
	 */
	private void loadCityList(){
		HashMap<String,String> hashMap = new HashMap<String ,String>();
		hashMap.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		hashMap.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.locationCityUrl, hashMap), new TopCityResponseListener(this), new TopCityErrorListener(this));
	}
	
	/**
	 * Matches one or more characters in the CJK unified ideographs range U+4E00 to U+9FA5.
	 */
	Pattern chinesePattern = Pattern.compile("[\u4E00-\u9FA5]+");
	
	/**
	 * Same single-shot network request as on the home screen, plus a timeout message so the screen
	 * does not wait without limit when no callback arrives.
	 */
	public void locateCity(){
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.removeUpdates(this);
		locationManager.destroy();
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", 20000, 15, this);
		locationHandler.sendEmptyMessageDelayed(-1, 20000);
	}
	
	/**
	 * If the "used" flag in preferences is false, leaving this screen also finishes the main
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if(!PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "used")){
			KuLifeApplication.getInstance().getMainActivity().finish();
		}
		SwitchCity.super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switch_city);	
		PushAgent.getInstance(this).onAppStart();
		
		// Each list is cleared instead of replaced, which keeps existing references valid if
		// onCreate runs again on this instance.
		if (cityList == null) {
			cityList = new ArrayList();			
		} else {
			cityList.clear();
		}
		
		
		if (indexLabels == null) {
			indexLabels = new ArrayList();
		} else {
			indexLabels.clear();
		}
		if (searchResults==null) {
			searchResults = new ArrayList();
		} else {
			searchResults.clear();
		}
		if (pinyinGroups ==null) {
			pinyinGroups = new ArrayList();
		} else {
			pinyinGroups.clear();
		}
		if (headerList ==null) {
			headerList = new ArrayList();
		} else {
			headerList.clear();
		}
		if (letterList == null) {
			letterList = new ArrayList();
		} else {
			letterList.clear();
		}
		if(locationEntries == null){
			locationEntries = new ArrayList();
		}else{
			locationEntries.clear();
		}
		if(groupSections == null){
			groupSections = new ArrayList();
		}else{
			groupSections.clear();
		}
		
		if(sectionList == null){
			sectionList = new ArrayList();
		}else{
			sectionList.clear();
		}
		// Seeds the location section before any request finishes; the id -1 marks both entries as
		// non-city rows, and the index bar's first label points to this section.
		locationEntries.add(new Option(-1,"定位城市"));
		locationEntries.add(new Option(-1,""));
		indexLabels.add("定位");
		// The city-group request and locateCity below run at the same time, and each result
		// updates the lists through its own listener.
		VolleyRequests.getWithError(this, ApiUrls.topCityGroupUrl, new CityListResponseListener(this), new CityListErrorListener(this));
		
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout2);
		indexLayout = (LinearLayout) findViewById(R.id.index_layout);
		cityCateListView = (ListView) findViewById(R.id.cityCate_lv);
		switchListView = (ListView) findViewById(R.id.switch_lv);
		centerTextView = (TextView) findViewById(R.id.center_tv);
		cancelView = (TextView) findViewById(R.id.cancel_tv3);
		noResultView = (TextView) findViewById(R.id.switch_noresult);
		searchEditText = (EditText) findViewById(R.id.switch_et);
		clearView = (ImageView) findViewById(R.id.switch_clear);
		cancelView.setOnClickListener(new SwitchCityCloseListener(this));
		clearView.setOnClickListener(new ClearSearchListener(this));
		searchEditText.addTextChangedListener(new CitySearchWatcher(this));
		locateCity();
		cityAdapter = new CityListAdapter(SwitchCity.this, cityList,headerList);
		cityCateListView.setAdapter(cityAdapter);
		searchAdapter = new CitySearchAdapter(SwitchCity.this, searchResults);
		switchListView.setAdapter(searchAdapter);
		switchListView.setOnItemClickListener(new CityItemClickListener(this));
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SC");
		MobclickAgent.onPause(this);
	}

	/**
	 * Static, so the value is shared across all instances and outlives this activity.
	 */
	public static String selectedCity;
	
	
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	/**
	 * Cancels the pending timeout first so the handler does not also treat this request as failed.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		
		locationHandler.removeMessages(-1);
		locationManager.removeUpdates(this);
		locationManager.destroy();
        if (location != null && location.getAMapException().getErrorCode() == 0) {
			PreferenceUtils.putPreference(SwitchCity.this, "user",
					"longitute", Double.toString(location.getLongitude()));
			PreferenceUtils.putPreference(SwitchCity.this, "user",
					"latitude", Double.toString(location.getLatitude()));
			// The city name is stored under "local", together with the coordinates, before
			// loadCityList reads them back from preferences.
			PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user",
					"local", location.getCity());
			loadCityList();
		} else {
			Toast.makeText(SwitchCity.this,
					"定位错误信息:" + (location != null ? location.getAMapException().getErrorMessage() : ""),
					Toast.LENGTH_LONG).show();
			// On failure, the status slot gets id -2 and the list shows only the two location
			// entries; the progress overlay is hidden because no city request follows.
			locationEntries.set(1, new Option(-2,""));
			cityList.clear();
			cityList.addAll(locationEntries);
			cityAdapter.notifyDataSetChanged();
			progressLayout.setVisibility(View.GONE);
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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SC");
		MobclickAgent.onResume(this);
	}
}
