/*
 * Map screen that shows nearby shops as markers and opens a shop's detail from its info window.
 * onCreate shows a blocking spinner, takes the AMap from the map fragment and starts loadShops,
 * which requests nearby stores for the user's stored location, city and categoryId through
 * separate response and error listener classes. addShopMarkers puts one marker per shop and stores
 * the shop's list index on it, so a later info-window click maps back to shops. onMapLoaded fits
 * the camera to all shops and hides the spinner. The category button fetches the category tree
 * once, then builds and reuses a two-list dialog.
 */
package com.ku0571.hdhx.ui.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.model.Shop2;
import com.norlevia.ui.shop.ShopDetail;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 地图浏览类
 */
public class AroundMap extends FragmentActivity 
implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, View.OnClickListener {

	AMap map;
	private ImageView backButton;
	private TextView categoryButton;
	/**
	 * Created on first use and reused for every later showLoading call.
	 */
	private ProgressDialog loadingDialog = null;
	
	/**
	 * Null until showCategoryDialog first runs; after that the same dialog is shown again.
	 */
	Dialog categoryDialog;
	private RelativeLayout progressLayout;
	private ListView leftListView, rightListView;
	DropdownLeftAdapter leftAdapter;
	DropdownRightAdapter rightAdapter;
	
	/**
	 * categoryId is sent as category_id by loadShops and starts at 0; parentCategoryId becomes the
	 * parent of the synthetic "全部分类" entry.
	 */
	int categoryId, parentCategoryId, pageIndex;
	List<Category> leftCategories, rightCategories; List<Shop2> shops;
	JSONArray shopsJson;
	String searchKeyword;
	int selectedCategory;
	
	/**
	 * allCategories must be set before showCategoryDialog builds the dialog, because its items are
	 * copied into leftCategories.
	 */
	List<Category> categories, allCategories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aroundmap);
		
		showLoading();

		map = ((SupportMapFragment)
				getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		
		// shops is null on first creation, and loadShops clears it, so it must exist before that
		// call.
		if (shops == null)
			shops = new ArrayList();
		else
			shops.clear();
		
		backButton = (ImageView) findViewById(R.id.back_iv22);
		categoryButton = (TextView) findViewById(R.id.around_category);
		
		backButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		
		loadShops();
		
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
	}
	
	/**
	 * The dialog is not cancelable, so it stays until hideLoading or onBackPressed dismisses it.
	 */
	final void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("正在搜索中");
		loadingDialog.show();
	}
	
	final void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();

	}
	
	/**
	 * Each shop's latitude and longitude strings are parsed with Double.parseDouble, so a
	 * non-numeric value throws NumberFormatException. The point goes through CoordinateConverter
	 * before placing the marker.
	 */
	final void addShopMarkers() {
		if (shops != null) {
			int length = shops.size();
			for (int i = 0; i < length; i++) {
				LatLng shopLatlng = CoordinateConverter.toLatLng(new LatLonPoint(Double.parseDouble(((Shop2)shops.get(i)).getLatitude()), 
						Double.parseDouble(((Shop2)shops.get(i)).getLongitude())));
				
				Marker shopMarker = map.addMarker(new MarkerOptions().position(shopLatlng)
						.title(((Shop2)shops.get(i)).getShopName())
						.snippet(((Shop2)shops.get(i)).getAddress())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
						.draggable(true));
				// The marker keeps its index into shops, so shops must not be reordered or cleared
				// while these markers are shown.
				shopMarker.setObject(i);
			}
		}
		
		// Listeners are bound even when shops is null, so the map-loaded callback still hides the
		// spinner.
		bindMapListeners();
	}
	
	private void bindMapListeners() {
		map.setOnMarkerClickListener(this);
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnMapLoadedListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onInfoWindowClick(Marker place) {
		Intent intent = new Intent(this, ShopDetail.class);
		// Reads back the index stored by addShopMarkers, e.g. the third marker holds 2 and opens
		// shops.get(2).
		intent.putExtra("id", shops.get(((Integer)place.getObject())).getShopId());
		this.startActivity(intent);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false does not consume the click, so the map's default marker handling still
		// runs.
		return false;
	}

	@Override
	public void onMapLoaded() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (shops != null) {
			for (Shop2 shop : (List<Shop2>)shops) {
				builder.include(new LatLng(Double.parseDouble(shop.getLatitude()), 
						Double.parseDouble(shop.getLongitude())));
			}
		}
		
		LatLngBounds bounds = builder.build();
		// Moves the camera to enclose every shop with 150 pixels of padding.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
		hideLoading();
	}
	
	/**
	 * The first call builds the dialog: the left list holds a synthetic "全部分类" entry with id 0
	 * followed by allCategories, and the right list starts empty. Later calls skip the build and
	 * only show the dialog.
	 */
	final void showCategoryDialog() {
		if (categoryDialog == null) {
			selectedCategory = 0;
			
			if (leftCategories == null)
				leftCategories = new ArrayList();
			else
				leftCategories.clear();
			
			if (rightCategories == null)
				rightCategories = new ArrayList();
			else
				rightCategories.clear();
					
			leftCategories.add(new Category(0, "全部分类", parentCategoryId, true));
			leftCategories.addAll(allCategories);
			
			categoryDialog = new Dialog(this, R.style.Dialog_style);
			View popup = View.inflate(KuLifeApplication.getInstance(), R.layout.popup_discount_layout, null);
			popup.setBackgroundResource(R.color.transparent);
			progressLayout = (RelativeLayout) popup.findViewById(R.id.progressbar);
			progressLayout.setVisibility(View.GONE);
			// The dialog is full screen width and three fifths of screen height, e.g. 1920 px tall
			// gives 3 * 1920 / 5 = 1152 px.
			categoryDialog.setContentView(popup, new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth(), 
					3 * KuLifeApplication.getInstance().getScreenHeight() / 5));
			
			leftListView = (ListView) popup.findViewById(R.id.left_lv);
			rightListView = (ListView) popup.findViewById(R.id.right_lv);
			
			leftAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), leftCategories, true);
			leftListView.setAdapter(leftAdapter);
			
			rightAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), rightCategories, true);
			rightListView.setAdapter(rightAdapter);
			categoryDialog.setCanceledOnTouchOutside(true);
			
			leftListView.setOnItemClickListener(new CategoryClickListener(this));
			rightListView.setOnItemClickListener(new SubCategoryClickListener(this));
		}
		
		// Hides the spinner that loadCategories shows before the dialog appears.
		hideLoading();
		categoryDialog.show();
	}

	@Override
	public void onBackPressed() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv22: {
				finish();
			} break;
			
			case R.id.around_category: {
				// leftCategories is only assigned inside showCategoryDialog, so null means the
				// dialog was never built and the categories must be fetched first. After that, the
				// existing dialog is reused.
				if (leftCategories == null) {
					loadCategories();
				} else {
					categoryDialog.show();
				}
			} break;
		}
	}
	
	/**
	 * Query values come from the "user" preferences; the longitude is read under the key
	 * "longitute" as stored.
	 */
	final void loadShops() {
		shops.clear();
		HashMap params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", 
				"longitute"));
		params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", 
				"latitude"));
		params.put("category_id", String.valueOf(categoryId));
		params.put("city_id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", 
				"cityid"));
		String url = UrlBuilder.buildUrl(ApiUrls.nearbyStoreListUrl, params);
		VolleyRequests.getWithError(this, url, 
				new MarkersResponseListener(this), new MarkersErrorListener(this));
	}
	
	/**
	 * Shows the spinner and clears any earlier categories, then requests the city's category tree
	 * with is_count 1 and type 3.
	 */
	private void loadCategories() {
		showLoading();
		if (allCategories != null)
			allCategories.clear();
		
		HashMap params = new HashMap();
		params.put("city_id", 
				PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		params.put("is_count", "1");
		params.put("type", "3");
		String url = UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, params);
		VolleyRequests.getWithError(this, url,
				new CategoriesResponseListener(this), new CategoriesErrorListener(this));
	}
}
