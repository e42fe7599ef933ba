/*
 * Fragment that lists shops page by page, with category, area and sort filter tabs plus search and
 * map buttons. onCreateView makes its own Volley queue, resets the filter state, wires the views
 * and adapters, and then sends three requests: the first shop page, category counts and area
 * counts. Listener classes receive the fragment and write into its package-visible fields. onClick
 * reads categoryState and areaState to decide whether to show the data, show a spinner or retry.
 * The adapters wrap shopList, categoryItems and areaItems, which is why refresh clears these lists
 * in place rather than replacing them.
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownOrderAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.adapter.ShopAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.ui.map.AroundMap;
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShopFragment extends Fragment implements View.OnClickListener
{
	private RequestQueue requestQueue;
	boolean categoryChecked;
	boolean areaChecked;
	int categoryState; // 0加载中,1已加载,2加载失败
	int areaState; // 0加载中,1已加载,2加载失败
	/**
	 * One-based page number sent as page_index.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	int categoryId;
	int categoryCount;
	int areaCount;
	int totalCount;
	/**
	 * 0 means no tab, 1 the category panel and 2 the area panel; it records the last tab whose
	 * panel was opened.
	 */
	int selectedTab;
	int subFilter;
	/**
	 * Not set in this class. While it is 0, onClick leaves the panel list heights unchanged.
	 */
	int itemHeight;
	String cityId;
	/**
	 * Shared by leftList and rightList, so both panels always get the same height.
	 */
	LinearLayout.LayoutParams popupParams;
	
	//分页
	ArrayList<Shop2> shopList;
	ShopAdapter shopAdapter;
	JSONArray listJson;
	
	//筛选
	String sortOrder;
	/**
	 * Matched to sortLabels by index. sortOrder holds one of these keys, and "update" is the
	 * default set by resetFilters.
	 */
	String[] sortKeys = new String[]{"update","distance","view","score"};
	String[] sortLabels = new String[]{"默认","离我最近","人气最高","评价最高"};
	DropdownLeftAdapter categoryAdapter;
	DropdownRightAdapter areaAdapter;
	private DropdownOrderAdapter sortAdapter;
	/**
	 * categoryItems backs the left list for both tabs, and areaItems backs the right list. onClick
	 * swaps their contents when the user switches tabs.
	 */
	List<Category> categoryItems;
	List<Category> areaItems;
	/**
	 * Second-level entries copied into the right list when switching tabs, each headed by a
	 * synthetic "all" row.
	 */
	List categorySubItems;
	List areaSubItems;
	/**
	 * Top-level entries copied into the left list after its synthetic "all" row.
	 */
	List categoryChildren;
	List areaChildren;
	JSONArray categoryJson;
	private ListView orderList;
	
	//视图
	View sortLayout;
	View popLayout;
    RelativeLayout progressLayout;
    TextView emptyLayout;
	RelativeLayout loadingLayout;
	ListView leftList;
	ListView rightList;
	XListView shopListView;
	TextView areaButton;
	TextView categoryButton;
	TextView sortButton;
	private ImageView locationIcon;
	private ImageView searchIcon;
	private View rootView;
		
	/**
	 * 加载分类数量
	 */
	final void loadCategoryCounts(String cityid) {
		// Marking the request as in flight before queuing it makes a category tab click show the
		// spinner until a listener records the outcome.
		categoryState = 0;
		HashMap categoryParams = new HashMap();
		categoryParams.put("city_id", cityid);
		categoryParams.put("is_count", "1");
		categoryParams.put("type", "3");
		requestQueue.add(new StringRequest(UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, categoryParams), new ShopCategoryResponseListener(this), new ShopCategoryErrorListener(this)));
	}
	
	/**
	 * 加载商品
	 */
	final void sendRequest(String url) {
		// Every page load uses the same listeners; only the URL carries the page, filter and sort
		// values.
		requestQueue.add(new StringRequest(url,
				new ShopListResponseListener(this),
				new ShopListErrorListener(this)));
	}
	
	/**
	 * 加载区域数量
	 */
	final void loadAreaCounts() {
		areaState = 0;
		HashMap areaParams = new HashMap();
		areaParams.put("id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		areaParams.put("is_count", "1");
		// Sends the categoryId current at call time, so the area counts match the category
		// selected when the request is made.
		areaParams.put("category_id", String.valueOf(categoryId));
		areaParams.put("type", "3");
		requestQueue.add(new StringRequest(UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, areaParams), new ShopRegionResponseListener(this), new ShopFragmentNetErrorListener(this)));
	}
	
	/**
	 * Always restarts at page 1. The two branches differ only in adding sort=asc when sorting by
	 * distance.
	 */
	final void loadShopPage() {
		pageIndex = 1; // 加载首页
		// sortOrder must not be null, so resetFilters (run from onCreateView) must have run first.
		if (sortOrder.equals("distance")) { // 按距离排序时为升序
			HashMap params = new HashMap();
			params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
			params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
			params.put("page_index", String.valueOf(pageIndex));
			params.put("page_size", String.valueOf(pageSize));
			params.put("category_id", String.valueOf(categoryId));
			params.put("city_id", String.valueOf(cityId));
			params.put("order", sortOrder);
			params.put("sort", "asc");
			sendRequest(UrlBuilder.buildUrl(ApiUrls.storeListUrl, params));
		} else {
			HashMap params = new HashMap();
			params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
			params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
			params.put("page_index", String.valueOf(pageIndex));
			params.put("page_size", String.valueOf(pageSize));
			params.put("category_id", String.valueOf(categoryId));
			params.put("city_id", String.valueOf(cityId));
			params.put("order", sortOrder);
			sendRequest(UrlBuilder.buildUrl(ApiUrls.storeListUrl, params));
		}
		if (shopListView != null) {
			shopListView.setPullLoadEnable(true); // 重新加载时打开上拉加载
		}
	}
	
	/**
	 * 刷新商品列表
	 */
	public void refresh() {
		// Must come first, because it sets cityId, categoryId and sortOrder for the request below
		// and empties the lists before the adapters are notified.
		resetFilters(); // 重置筛选
		if (popLayout != null) { // 确保popLayout不为空才将其隐藏
			popLayout.setVisibility(View.GONE);
		}
		if (sortLayout != null) { // 同上
			sortLayout.setVisibility(View.GONE);
		}
		// These views are used without null checks, so refresh requires onCreateView to have run.
		shopListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		shopAdapter.notifyDataSetChanged(); // 刷新已清空的列表
		progressLayout.setVisibility(View.VISIBLE);
		if (categoryAdapter != null) { // 清空左侧列表
			categoryAdapter.notifyDataSetChanged();
		}
		if (areaAdapter != null) { // 清空右侧列表
			areaAdapter.notifyDataSetChanged();
		}
		if (categoryButton != null) { // 重置分类按钮文字
			categoryButton.setText("全部分类");
		}
		if (areaButton != null) { // 重置区域按钮文字
			areaButton.setText("全部区域");
		}
		if (sortButton != null) { // 重置排序按钮文字
			sortButton.setText("默认");
		}
		loadCategoryCounts(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		loadAreaCounts();
		// Same first-page request as in onCreateView. sortOrder is "update" after the reset, so no
		// sort parameter is needed.
		HashMap params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		params.put("category_id", String.valueOf(categoryId));
		params.put("city_id", String.valueOf(cityId));
		params.put("order", sortOrder);
		sendRequest(UrlBuilder.buildUrl(ApiUrls.storeListUrl, params));
	}
	
	/**
	 * 重置筛选
	 */
	private void resetFilters()
	{
		pageIndex = 1;
		categoryState = 0;
		areaState = 0;
		selectedTab = 0;
		subFilter = 0;
		totalCount = 0;
		areaCount = 0;
		categoryCount = 0;
		categoryId = 0;
		// The city comes from the saved preference, so the default filter always follows the
		// user's stored city.
		cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
		sortOrder = "update";
		// 清空所有数据列表
		if (shopList == null)
		{
			// On the first call from onCreateView the lists are still null and are created here,
			// before the adapters wrap them. Later calls clear them in place so the adapters keep
			// their references.
			shopList = new ArrayList();
		}
		else
		{
			shopList.clear();
		}
		if (categoryItems == null) {
			categoryItems = new ArrayList();
		} else {
			categoryItems.clear();
		}
		if (areaItems == null) {
			areaItems = new ArrayList();
		} else {
			areaItems.clear();
		}
		// These lists are filled elsewhere. onClick copies them only after the matching state is
		// 1.
		if (categoryChildren != null) {
			categoryChildren.clear();
		}
		if (areaChildren != null) {
			areaChildren.clear();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// This check runs before the switch, so without a connection no button responds, including
		// a tap meant to close an open panel.
		if(!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())){
			Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (v.getId())
		{
		case R.id.allCateTv2:

					// Opening the category panel always closes the sort panel first.
					if (sortLayout.getVisibility() == View.VISIBLE) {
						sortLayout.setVisibility(View.GONE);
					}
					// A second tap on the same tab closes the panel.
					if (selectedTab == 1 && popLayout.getVisibility() == View.VISIBLE)
					{
						popLayout.setVisibility(View.GONE);
					} else
					{
						// When the data is loaded, the lists are rebuilt only on a switch from
						// another tab. Reopening after a close keeps the current contents.
						if (categoryState == 1) {
							if (selectedTab != 1) {
								// Coming from the area tab, the right list gets categorySubItems
								// headed by an "all" row with totalCount. With no sub items it is
								// left empty.
								if (selectedTab == 2) {
									areaItems.clear();
									if (categorySubItems != null && categorySubItems.size() != 0) {
										areaItems.add(new Category(0, "全部", totalCount, false));
										areaItems.addAll(categorySubItems);
									}
									areaAdapter.notifyDataSetChanged();
								}
								progressLayout.setVisibility(View.GONE);
								categoryItems.clear();
								// The left list becomes an all-categories row, carrying
								// categoryCount and the categoryChecked flag, followed by the
								// top-level categories.
								categoryItems.add(new Category(0, "全部分类", categoryCount, categoryChecked));
								categoryItems.addAll(categoryChildren);
								categoryAdapter.notifyDataSetChanged();
								if (itemHeight != 0) {
									// The height is capped at three fifths of the screen. With
									// itemHeight 100 and 8 rows on a 1280px screen, 800 exceeds
									// the 768 cap, so the height is 768 and the list scrolls. With
									// 5 rows it is 500.
									if (itemHeight * categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)
										popupParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
									else
										popupParams.height = itemHeight * categoryItems.size();
									leftList.setLayoutParams(popupParams);
									rightList.setLayoutParams(popupParams);
								}
							}
						} else if (categoryState == 2) {
							// After a failed load the left list is cleared, and the request is
							// retried only when the network is available. Otherwise the panel
							// opens empty with no spinner.
							categoryItems.clear();
							categoryAdapter.notifyDataSetChanged();
							if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
								progressLayout.setVisibility(View.VISIBLE);
								loadCategoryCounts(cityId);	
							} else {
								progressLayout.setVisibility(View.GONE);
							}
						} else {
							// State 0 means the request is still pending, so the spinner shows
							// inside the opened panel.
							progressLayout.setVisibility(View.VISIBLE);
						}
						if (popLayout.getVisibility() == View.GONE) {
							popLayout.setVisibility(View.VISIBLE);
						}
						// Set even when the lists were not rebuilt, so the next tap on this tab
						// closes the panel.
						selectedTab = 1;
					}
				break;
		case R.id.allLocalTv2:
			if (sortLayout.getVisibility() == View.VISIBLE)
			{
				sortLayout.setVisibility(View.GONE);
			}
			if (selectedTab == 2 && popLayout.getVisibility() == View.VISIBLE)
			{
				popLayout.setVisibility(View.GONE);
			}
			else
			{
				// Mirrors the category branch using the area data and loadAreaCounts for the
				// retry.
				if (areaState == 1)
				{
					if (selectedTab != 2)
					{
						// Coming from the category tab, the right list gets areaSubItems headed by
						// an "all" row with totalCount.
						if (selectedTab == 1) {
							areaItems.clear();
							if (areaSubItems != null && areaSubItems.size() != 0) {
								areaItems.add(new Category(0, "全部", totalCount, false));
								areaItems.addAll(areaSubItems);
							}
							areaAdapter.notifyDataSetChanged();
						}
						progressLayout.setVisibility(View.GONE);
						categoryItems.clear();
						// The left list now holds the all-areas row with areaCount, followed by
						// the top-level areas.
						categoryItems.add(new Category(0, "全部区域", areaCount, areaChecked));
						categoryItems.addAll(areaChildren);
						categoryAdapter.notifyDataSetChanged();
						if (itemHeight != 0)
						{
							if (itemHeight*categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight()*3/5)
								popupParams.height = KuLifeApplication.getInstance().getScreenHeight()*3/5;
							else
								popupParams.height = itemHeight*categoryItems.size();
							leftList.setLayoutParams(popupParams);
							rightList.setLayoutParams(popupParams);
						}
					}
				}
				else if (areaState == 2)
				{
					categoryItems.clear();
					categoryAdapter.notifyDataSetChanged();//刷新左边
					if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
						progressLayout.setVisibility(View.VISIBLE);
						loadAreaCounts();
					} else {
						progressLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					progressLayout.setVisibility(View.VISIBLE);
				}
				if (popLayout.getVisibility() == View.GONE)
				{
					popLayout.setVisibility(View.VISIBLE);
				}
				selectedTab = 2;
			}
			break;
		case R.id.sortTv2:
			// An open category or area panel is replaced by the sort panel. Otherwise the sort
			// panel toggles.
			if (popLayout.getVisibility() == View.VISIBLE)
			{
				popLayout.setVisibility(View.GONE);
				sortLayout.setVisibility(View.VISIBLE);
			}
			else if (sortLayout.getVisibility() == View.VISIBLE)
			{
				sortLayout.setVisibility(View.GONE);
			}
			else
			{
				sortLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.searchIv3:
			Intent intent = new Intent(getActivity(), Search.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.locationIv2:
			// The map opens only after at least one shop has loaded into the list the adapter
			// shows.
			if (shopList.size() == 0) {
				Toast.makeText(KuLifeApplication.getInstance(), "列表正在加载中，请稍等", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(KuLifeApplication.getInstance(), AroundMap.class));
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A new request queue is created each time the view is created.
		requestQueue = Volley.newRequestQueue(getActivity());
		// Must run before the adapters are built, so that shopList, categoryItems and areaItems
		// are non-null and cityId and sortOrder are set for the first request.
		resetFilters();
		rootView = inflater.inflate(R.layout.shop, container, false);
		shopListView = (XListView) rootView
				.findViewById(R.id.pulltorefreshLv2);
		// The list stays hidden until the first page arrives.
		shopListView.setVisibility(View.GONE);// 先隐藏
		shopListView.setPullLoadEnable(true);// 加载开启上拉加载
		shopListView.setXListViewListener(new ShopListRefreshListener(this));
		shopListView.setOnItemClickListener(new ShopListItemClickListener(this));
		
		// 列表适配器
		shopAdapter = new ShopAdapter(KuLifeApplication.getInstance(), shopList);
		// 设置列表适配器
		shopListView.setAdapter(shopAdapter);

		// tab按钮
		categoryButton = (TextView) rootView.findViewById(R.id.allCateTv2); // 全部分类
		areaButton = (TextView) rootView.findViewById(R.id.allLocalTv2); // 全部区域
		sortButton = (TextView) rootView.findViewById(R.id.sortTv2); // 排序
		searchIcon = (ImageView) rootView.findViewById(R.id.searchIv3); // 搜索按钮
		locationIcon = (ImageView) rootView.findViewById(R.id.locationIv2); // 定位按钮
		// 注册
		categoryButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		// 弹出框
		popLayout = rootView.findViewById(R.id.popLayout);
		sortLayout = rootView.findViewById(R.id.popLayout2);
		// Taps on the panel backgrounds go to the close listeners.
		popLayout.setOnClickListener(new ShopCategoryPanelCloseListener(this));
		sortLayout.setOnClickListener(new ShopSortPanelCloseListener(this));
		
		// The spinner lives inside popLayout, so it shows only while the category or area panel is
		// open.
		progressLayout = (RelativeLayout) popLayout.findViewById(R.id.progressbar);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_relative2);
		emptyLayout = (TextView) rootView.findViewById(R.id.loading_tv2);
		leftList = (ListView) popLayout.findViewById(R.id.left_lv);
		rightList = (ListView) popLayout.findViewById(R.id.right_lv);
		orderList = (ListView) sortLayout.findViewById(R.id.order_lv);
		// The left list and the sort list each take half the screen width.
		leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		ViewTreeObserver observer = leftList.getViewTreeObserver();
	    observer.addOnGlobalLayoutListener(new ShopPanelLayoutListener(this));
	    // Its height is replaced in onClick once itemHeight is known.
	    popupParams = new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		orderList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		categoryAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), categoryItems, true);
		leftList.setAdapter(categoryAdapter);
		areaAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), areaItems, true);
		rightList.setAdapter(areaAdapter);
		sortAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), sortLabels);
		orderList.setAdapter(sortAdapter);
		leftList.setOnItemClickListener(new ShopCategoryItemClickListener(this));
		rightList.setOnItemClickListener(new ShopSubCategoryItemClickListener(this));
		orderList.setOnItemClickListener(new ShopSortItemClickListener(this));
		// First page using the defaults from resetFilters: page 1, size 10, category 0, the saved
		// city and order "update".
		HashMap params = new HashMap();
		params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		params.put("category_id", String.valueOf(categoryId));
		params.put("city_id", String.valueOf(cityId));
		params.put("order", sortOrder);
		sendRequest(UrlBuilder.buildUrl(ApiUrls.storeListUrl, params));
		loadCategoryCounts(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid"));
		loadAreaCounts();
		
		return rootView;
	}
	@Override
	public void onPause() {
		super.onPause();
	    // Paired with onPageStart in onResume under the same page name, so the analytics time
	    // covers only the visible period.
	    MobclickAgent.onPageEnd("SF");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SF");
	}
}
