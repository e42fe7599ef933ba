/*
 * Shows the goods that match a search keyword passed in the "name" extra, with a category panel,
 * an area panel and a sort panel above the result list. onCreate binds the views and then sends
 * three independent requests: the first page of goods, the category tree and the area tree, each
 * built from stored user preferences plus the keyword. The category and area tabs share one popup
 * whose left and right lists are backed by categoryItems and subItems, so each switch between tabs
 * rebuilds those lists from that tab's cache and JSON, while openedTab records which tab currently
 * fills them. categoryState and areaState gate the tabs: a tab shows a progress bar until its data
 * is ready and requests again after an error. Responses, errors, clicks and layout events are
 * handled by separate listener classes, each constructed with this activity.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownOrderAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.adapter.GoodsAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointSearchResult extends Activity implements View.OnClickListener{
	
	private TextView titleView;
	TextView categoryTab; //分类标签
	TextView areaTab; //地区标签
	TextView sortTab; //排序标签
	private ImageView backIcon;
	private ImageView searchIcon;
	private ListView orderList;
	/**
	 * Left half of the shared popup; onCreate fixes its width at half the screen, and its height
	 * is recomputed each time a tab rebuilds the lists.
	 */
	ListView leftList;
	ListView rightList;
	/**
	 * Progress bar inside the shared popup, shown when a tab is opened while its state is still 0.
	 */
	RelativeLayout progressLayout;
	RelativeLayout loadingLayout;
	/**
	 * Shared dropdown for the category and area tabs; the sort tab uses sortPopupLayout, and
	 * onClick hides one before showing the other.
	 */
	View popupLayout;
	View sortPopupLayout;
	TextView loadingText;
	String cityId;
	XListView pullListView;
	/**
	 * Page to request; loadGoods always resets it to 1 and sends it with pageSize.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	GoodsAdapter goodsAdapter;
	DropdownLeftAdapter categoryAdapter;
	DropdownRightAdapter subItemAdapter;
	DropdownOrderAdapter orderAdapter;
	
	ArrayList goodsList; //商品列表
	/**
	 * Rows of the left list for whichever tab is open: row 0 is a synthetic "全部分类" or "全部区域" entry
	 * and rows 1..n come from the matching cache, so row i corresponds to JSON element i-1.
	 */
	List<Category> categoryItems;
	List<Category> subItems; //所选父项的子项列表
	List categoryItemsCache; //分类缓存，菜单以外将分类设置为缓存
	List cachedCategoryChildren; //父分类的子分类列表缓存
	List areaItemsCache; //区域缓存，菜单以外将区域设置为缓存
	List areaChildren; //所选区域的子区域列表
	/**
	 * Raw category tree; element i-1 holds the "childrens" array for left-list row i.
	 */
	JSONArray categoriesJson;
	JSONArray areasJson;
	/**
	 * Parallel to orderLabels: sort option i sends orderKeys[i] as the order parameter and shows
	 * orderLabels[i]; index 0 is the default for both the tab text and orderKey.
	 */
	String[] orderKeys = {"update","score","sale","distance"};
	String[] orderLabels = {"最新发布","评价最高","兑换最多","离我最近"};
	String keyword;
	String orderKey;
	/**
	 * Sum of the child counts last parsed, used as the count of the right list's "全部" row;
	 * category parsing and area parsing both overwrite it.
	 */
	int subtotalCount;
	int categoryId;
	int sortPosition;
	int openedTab; //当前打开的tab，1分类，2区域
	int categoryState; //1-分类已经准备好可以点击 2-程序发生错误，需恢复 0-未开始
	int areaState; //1-区域已经准备好可以点击 2-发生错误，需恢复 0-未开始
	int allCategoryCount;
	int allAreaCount;
	/**
	 * Row height used to size the popup lists; while it is 0, onClick skips the height step and
	 * the lists keep their current layout params.
	 */
	int itemHeight;
	boolean allCategoryChecked;
	boolean allAreaChecked;
	/**
	 * The selected* indices hold the current choice in each list; the last* indices record which
	 * parent's children were last parsed into the cache, so switching tabs can reuse the cache
	 * when the two match.
	 */
	int lastCategoryIndex;
	int selectedChildIndex;
	int selectedAreaChildIndex;
	int selectedAreaIndex;
	int selectedCategoryIndex;
	int lastAreaIndex;
	View containerView;
	/**
	 * One params object shared by both popup lists, so setting its height resizes the left and
	 * right lists together.
	 */
	LinearLayout.LayoutParams listLayoutParams;
	
	/**
	 * resetFilters runs before the adapters are built because it creates goodsList, categoryItems
	 * and subItems, the lists the adapters are constructed on; the goods list starts hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointgoods);
		
		resetFilters();
		
		Intent intent = getIntent();
		keyword = intent.getStringExtra("name");
		containerView = findViewById(R.id.containerView);
		pullListView = (XListView) findViewById(R.id.pulltorefreshLv);
		pullListView.setVisibility(View.GONE);
		pullListView.setPullLoadEnable(true);
		pullListView.setXListViewListener(new SearchPullListener(this));
		pullListView.setOnItemClickListener(new PointSearchItemClickListener(this));
		goodsAdapter = new GoodsAdapter(KuLifeApplication.getInstance(),goodsList);
		pullListView.setAdapter(goodsAdapter);
		
		backIcon = (ImageView) findViewById(R.id.back_iv46);
		categoryTab = (TextView) findViewById(R.id.allCateTv);
		areaTab = (TextView) findViewById(R.id.allLocalTv);
		sortTab = (TextView) findViewById(R.id.sortTv);
		titleView = (TextView) findViewById(R.id.pointgoods_title);
		searchIcon = (ImageView) findViewById(R.id.searchIv4);
		backIcon.setOnClickListener(this);
		categoryTab.setOnClickListener(this);
		areaTab.setOnClickListener(this);
		sortTab.setOnClickListener(this);
		titleView.setText(keyword);
		
		sortTab.setText(orderLabels[0]);
		searchIcon.setVisibility(View.GONE); //目前不能在本界面进行搜索
		popupLayout = findViewById(R.id.popLayout);
		sortPopupLayout = findViewById(R.id.popLayout2);
		popupLayout.setOnClickListener(new PointSearchCloseFirstPanelListener(this));
		sortPopupLayout.setOnClickListener(new PointSearchCloseSecondPanelListener(this));
		progressLayout = (RelativeLayout) popupLayout.findViewById(R.id.progressbar);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative);
		loadingText = (TextView) findViewById(R.id.loading_tv);
		leftList = (ListView) popupLayout.findViewById(R.id.left_lv);
		rightList = (ListView) popupLayout.findViewById(R.id.right_lv);
		leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		leftList.getViewTreeObserver().addOnGlobalLayoutListener(new PointSearchLayoutListener(this));
		
		listLayoutParams = new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		orderList = (ListView) sortPopupLayout.findViewById(R.id.order_lv);
		orderList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		categoryAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), categoryItems, false);
		leftList.setAdapter(categoryAdapter);
		subItemAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), subItems, false);
		rightList.setAdapter(subItemAdapter);
		
		orderAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), orderLabels);
		orderList.setAdapter(orderAdapter);

		leftList.setOnItemClickListener(new PointSearchCategoryClickListener(this));
		rightList.setOnItemClickListener(new PointSearchSubCategoryClickListener(this));
		orderList.setOnItemClickListener(new PointSearchSortClickListener(this));
		
		// A non-null keyword sets the empty-result text shown in the loading area.
		if(keyword != null){
			loadingText.setText("暂无相关搜索信息");
		}
		
		// The three requests are independent; loadAreas sends categoryId, which resetFilters has
		// just set to 0.
		loadGoods();
		loadCategories(cityId);
		loadAreas();
	}
	
	/**
	 * 重置所有的筛选条件，默认全部
	 */
	private void resetFilters() {
		// Existing lists are cleared rather than replaced, so adapters built on goodsList,
		// categoryItems and subItems keep the same objects; the two caches are cleared only if
		// they already exist and are never created here.
		if(goodsList == null){
			goodsList = new ArrayList();
		}else{
			goodsList.clear();
		}
		
		if(categoryItems == null){
			categoryItems = new ArrayList();
		}else{
			categoryItems.clear();
		}
		
		if(subItems == null){
			subItems = new ArrayList();
		}else{
			subItems.clear();
		}
		
		if(categoryItemsCache !=null){
			categoryItemsCache.clear();
		}

		if(areaItemsCache !=null){
			areaItemsCache.clear();
		}
		
		pageIndex = 1;
		categoryState = 0;
		areaState = 0;
		openedTab = 0;
		sortPosition = 0;
		subtotalCount = 0;
		allAreaCount = 0;
		allCategoryCount = 0;
		selectedAreaChildIndex = 0;
		lastAreaIndex = 0;
		selectedChildIndex = 0;
		lastCategoryIndex = 0;
		categoryId = 0;
		// cityId is read again from the "user" preferences on each reset, and orderKey returns to
		// orderKeys[0] to match the default sort label.
		cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
		orderKey = orderKeys[0];
	}
	
	/**
	 * 用所选父项在JSON中的子项填充给定的列表
	 */
	final void fillChildren(JSONArray father, int categoryPosition, int oldPosition, List oldSubItems){
		// Both "all" flags are cleared on every call, even when no children are parsed.
		allAreaChecked = false;
		allCategoryChecked = false;
		// With an empty left list there is no row to read, so the method returns before refreshing
		// the right list.
		if(categoryItems == null || categoryItems.size() == 0){
			return;
		}
		Category local = (Category) categoryItems.get(categoryPosition);
		if(local.isHasChildren()){
			try{
				if(oldSubItems ==null){
					oldSubItems = new ArrayList();
				}else{
					oldSubItems.clear();
				}
				// Row categoryPosition reads JSON element categoryPosition-1 because row 0 is the
				// synthetic "all" entry; for example row 2 reads element 1, and children with
				// counts 3 and 5 leave subtotalCount at 8.
				JSONArray childrenArray = father.getJSONObject(categoryPosition-1).getJSONArray("childrens");
				int len = childrenArray.length();
				subtotalCount = 0;
				for(int i=0; i<len; i++){
					JSONObject item = childrenArray.getJSONObject(i);
					Category category = new Category();
					category.setId(item.getInt("id"));
					category.setName(item.getString("name"));
					category.setCount(item.getInt("count"));
					subtotalCount += item.getInt("count");
					oldSubItems.add(category);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		// The right list is refreshed whether or not the parent had children.
		if(subItemAdapter != null){
			subItemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 执行某一项具体分类下的商品请求
	 */
	final void requestGoods(String url){
		// The helper returns a view that replaces containerView, so the next request passes the
		// returned one; success goes to PointSearchResponseListener and failure to
		// PointSearchErrorListener.
		containerView = VolleyRequests.getWithViewAndError(this, url, new PointSearchResponseListener(this), new PointSearchErrorListener(this), containerView);
	}
	
	

	/**
	 * 请求分类内容，并创建
	 */
	final void loadCategories(String cityId){
		// State 0 makes the category tab show its progress bar when opened. If keyword is null,
		// URLEncoder.encode throws NullPointerException, the catch swallows it and no request is
		// sent.
		categoryState = 0;
		try {
			HashMap<String, String> parameters = new HashMap();
			parameters.put("city_id",cityId);
			parameters.put("is_count", "1");
			parameters.put("type", "1");
			parameters.put("coupon_type", "4");
			parameters.put("name",URLEncoder.encode(keyword,"UTF-8"));
			VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, parameters), new SearchResponseListener(this),
					new PointSearchNetworkErrorListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The area tree is requested for the stored parent city and the current categoryId, so its
	 * counts follow the chosen category; state 0 shows the progress bar on the area tab in the
	 * meantime. As in loadCategories, a null keyword makes the encode call throw and the request
	 * is skipped.
	 */
	final void loadAreas() {
		areaState = 0;
		try{
			HashMap<String, String> areaParameters = new HashMap<String, String>();
			areaParameters.put("id",PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user", "parentcityid"));
			areaParameters.put("is_count","1"); //显示该分类下数量
			areaParameters.put("category_id",String.valueOf(categoryId));
			areaParameters.put("type", "1");
			areaParameters.put("coupon_type", "4");
			areaParameters.put("name",URLEncoder.encode(keyword,"UTF-8"));
			VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, areaParameters), new PointSearchCategoryLoadListener(this), new SearchErrorListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Every call starts again from page 1 with the current categoryId, cityId and orderKey.
	 */
	public void loadGoods(){
		pageIndex = 1;
		
		//加载商品列表
		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("longitude",PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user", "longitute"));
			parameters.put("latitude",PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user", "latitude"));
			parameters.put("page_index",String.valueOf(pageIndex));
			parameters.put("page_size",String.valueOf(pageSize));
			parameters.put("category_id",String.valueOf(categoryId));
			parameters.put("city_id",String.valueOf(cityId));
			parameters.put("order",orderKey);
			// Distance sorts ascending so the nearest goods come first; the other keys (update,
			// score, sale) sort descending, for example highest score first.
			if(orderKey.equals("distance")){
				parameters.put("sort","asc");
			}else{
				parameters.put("sort","desc");
			}
			parameters.put("coupon_type", "4");
			parameters.put("name",URLEncoder.encode(keyword,"UTF-8"));
			requestGoods(UrlBuilder.buildUrl(ApiUrls.goodsListUrl, parameters));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Pull-up loading is switched back on for the new first page; the null check covers a call
		// made before onCreate binds the list.
		if(pullListView != null){
			pullListView.setPullLoadEnable(true);
		}
	}

	/**
	 * The network check comes before the switch, so with no network every click, including back,
	 * only shows the error toast.
	 */
	@Override
	public void onClick(View view) {
		if(!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())){
			Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch(view.getId()){
		case R.id.allCateTv:
			// Opening the category panel first hides the sort panel.
			if(sortPopupLayout.getVisibility() == View.VISIBLE){
				sortPopupLayout.setVisibility(View.GONE);
			}
			
			//如果上一次打开的是第一个菜单，同时第一个菜单当前也是打开的，那就隐藏
			if(openedTab == 1 && popupLayout.getVisibility() == View.VISIBLE){
				// A second tap on the open category tab closes the panel without rebuilding
				// anything.
				popupLayout.setVisibility(View.GONE);
				break;
			}
			
			//加载菜单
			if(categoryState == 1){ //已经准备好分类列表
				// The rebuild runs only when another tab, or no tab, last filled the shared lists
				// (openedTab 0 or 2); reopening the closed category panel reuses the lists it left
				// behind.
				if(openedTab != 1){
					// Coming from the area tab, the right list still holds area children, so it is
					// refilled with the selected category's children.
					if(openedTab == 2){
						//判断点击的是否是上次的记录，如果是，直接加载即可
						if(selectedCategoryIndex == lastCategoryIndex){
							// Same parent as last time: the cached children are reused behind a
							// new "全部" row, with the saved child row expanded.
							subItems.clear();
							if(cachedCategoryChildren != null && cachedCategoryChildren.size() != 0){
								subItems.add(new Category(0, "全部", subtotalCount, false));
								subItems.addAll(cachedCategoryChildren);
								((Category)subItems.get(selectedChildIndex)).setExpanded(true);
							}
						}else{
							// New parent: record it, then parse its children from categoriesJson
							// into the cache; parent row 0 or a parent without children leaves the
							// right list empty.
							lastCategoryIndex = selectedCategoryIndex;
							
							//既然点击了，也需要切换另外一个菜单的显示对象
							if(selectedCategoryIndex != 0 && ((Category)categoryItems.get(selectedCategoryIndex)).isHasChildren()){
								try{
									if(cachedCategoryChildren == null){
										cachedCategoryChildren = new ArrayList();
									}else{
										cachedCategoryChildren.clear();
									}
									JSONObject fatherCategory = categoriesJson.getJSONObject(selectedCategoryIndex-1);
									JSONArray children = fatherCategory.getJSONArray("childrens");
									int len = children.length();
									subtotalCount = 0;
									for(int i=0; i<len; i++){
										JSONObject item = children.getJSONObject(i);
										Category category = new Category();
										category.setId(item.getInt("id"));
										category.setName(item.getString("name"));
										category.setCount(item.getInt("count"));
										subtotalCount += item.getInt("count");
										cachedCategoryChildren.add(category);
									}
									subItems.clear();
									subItems.add(new Category(0, "全部", subtotalCount,false));
									subItems.addAll(cachedCategoryChildren);
									((Category)subItems.get(selectedChildIndex)).setExpanded(true);
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								subItems.clear();
								subItemAdapter.notifyDataSetChanged();
							}
						}
						subItemAdapter.notifyDataSetChanged();
					}
					// The left list is rebuilt from the category cache; every row is collapsed
					// first so that only the selected row ends up expanded.
					progressLayout.setVisibility(View.GONE);
					categoryItems.clear();
					categoryItems.add(new Category(0, "全部分类", allCategoryCount,allCategoryChecked));
					categoryItems.addAll(categoryItemsCache);
					
					for(Category item : (List<Category>) categoryItems){
						item.setExpanded(false);
					}
					((Category)categoryItems.get(selectedCategoryIndex)).setExpanded(true); //展开当前项
					categoryAdapter.notifyDataSetChanged();
					
					//计算列表高度
					if(itemHeight != 0){
						// Height is capped at three fifths of the screen: with itemHeight 100 on a
						// 1920-pixel screen the cap is 1152, so 8 rows give 800 and 12 rows give
						// 1152.
						if(itemHeight*categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight()*3/5){
							listLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight()*3/5;
						}else{
							listLayoutParams.height = itemHeight*categoryItems.size();
						}
						leftList.setLayoutParams(listLayoutParams);
						rightList.setLayoutParams(listLayoutParams);
					}
				}
			}else if(categoryState == 2){
				// State 2 means the earlier load failed: the list is emptied and the categories
				// are requested again, without showing the progress bar.
				categoryItems.clear();
				categoryAdapter.notifyDataSetChanged();
				if(NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())){
					loadCategories(cityId);
				}
			}else{ //未准备好，载入loading
				// State 0: the data is not back yet, so the panel shows only the progress bar.
				progressLayout.setVisibility(View.VISIBLE);
			}
			if(popupLayout.getVisibility() == View.GONE){
				popupLayout.setVisibility(View.VISIBLE);
			}
			// openedTab is set even while loading or after an error, so the next tap on this tab
			// closes the panel.
			openedTab = 1;
			break;
		case R.id.allLocalTv:
			if(sortPopupLayout.getVisibility() == View.VISIBLE){
				sortPopupLayout.setVisibility(View.GONE);
			}
			
			//如果上一次打开的是第二个菜单，同时菜单当前也是打开的，那就隐藏
			if(openedTab == 2 && popupLayout.getVisibility() == View.VISIBLE){
				popupLayout.setVisibility(View.GONE);
				break;
			}
			
			//加载菜单
			if(areaState == 1){ //已经准备好区域列表
				if(openedTab != 2){
					if(openedTab == 1){
						// Same area as last time: areaChildren is reused behind a new "全部" row
						// carrying the current subtotalCount.
						if(selectedAreaIndex == lastAreaIndex){ //两次点击一致，直接赋值旧值
							subItems.clear();
							if(areaChildren != null && areaChildren.size() != 0){
								subItems.add(new Category(0, "全部", subtotalCount, false));
								subItems.addAll(areaChildren);
								((Category)subItems.get(selectedAreaChildIndex)).setExpanded(true);
							}
						}else{ //下级区域的计数需要变动
							lastAreaIndex = selectedAreaIndex;
		

							//既然点击了，也需要切换另外一个菜单的显示对象
							if(selectedAreaIndex != 0 && ((Category)categoryItems.get(selectedAreaIndex)).isHasChildren()){
								lastAreaIndex = selectedAreaIndex;
								try{
									if(areaChildren == null){
										areaChildren = new ArrayList();
									}else{
										areaChildren.clear();
									}
									JSONObject fatherCategory = areasJson.getJSONObject(selectedAreaIndex-1);
									JSONArray children = fatherCategory.getJSONArray("childrens");
									int len = children.length();
									subtotalCount = 0;
									for(int i=0; i<len; i++){
										JSONObject item = children.getJSONObject(i);
										Category category = new Category();
										category.setId(item.getInt("id"));
										category.setName(item.getString("name"));
										category.setCount(item.getInt("count"));
										subtotalCount += item.getInt("count");
										areaChildren.add(category);
									}
									subItems.clear();
									subItems.add(new Category(0, "全部", subtotalCount,false));
									subItems.addAll(areaChildren);
									((Category)subItems.get(selectedAreaChildIndex)).setExpanded(true);
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								subItems.clear(); //这儿进入的是没有下级分类的情况
								subItemAdapter.notifyDataSetChanged();
							}
						}
						subItemAdapter.notifyDataSetChanged();
					}
					// The left list switches to the area cache under a "全部区域" row with
					// allAreaCount.
					progressLayout.setVisibility(View.GONE);
					categoryItems.clear();
					categoryItems.add(new Category(0, "全部区域", allAreaCount,allAreaChecked));
					categoryItems.addAll(areaItemsCache);
					for(Category item : (List<Category>) categoryItems){
						item.setExpanded(false);
					}
					((Category)categoryItems.get(selectedAreaIndex)).setExpanded(true); //展开当前项
					categoryAdapter.notifyDataSetChanged();
					
					//计算列表高度
					if(itemHeight != 0){
						if(itemHeight*categoryItems.size() >= KuLifeApplication.getInstance().getScreenHeight()*3/5){
							listLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight()*3/5;
						}else{
							listLayoutParams.height = itemHeight*categoryItems.size();
						}
						leftList.setLayoutParams(listLayoutParams);
						rightList.setLayoutParams(listLayoutParams);
					}
					
					//刷新所选区域的子区域列表
					if(selectedAreaIndex != 0){
						// Whenever an area other than row 0 is selected, its children are parsed
						// again from areasJson and the right list is refreshed; for example
						// selectedAreaIndex 3 reads element 2.
						try{
							if(areaChildren == null){
								areaChildren = new ArrayList();
							}else{
								areaChildren.clear();
							}
							JSONObject fatherCategory = areasJson.getJSONObject(selectedAreaIndex-1);
							JSONArray children = fatherCategory.getJSONArray("childrens");
							int len = children.length();
							subtotalCount = 0;
							for(int i=0; i<len; i++){
								JSONObject item = children.getJSONObject(i);
								Category category = new Category();
								category.setId(item.getInt("id"));
								category.setName(item.getString("name"));
								category.setCount(item.getInt("count"));
								subtotalCount += item.getInt("count");
								areaChildren.add(category);
							}
							subItems.clear();
							subItems.add(new Category(0, "全部", subtotalCount,false));
							subItems.addAll(areaChildren);
							((Category)subItems.get(selectedAreaChildIndex)).setExpanded(true);
							subItemAdapter.notifyDataSetChanged();
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				}
			}else if(areaState == 2){
				// Failed area load: the list is emptied and the areas are requested again when
				// online.
				categoryItems.clear();
				categoryAdapter.notifyDataSetChanged();
				if(NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())){
					loadAreas();
				}
			}else{ //未准备好，载入loading
				progressLayout.setVisibility(View.VISIBLE);
			}
			if(popupLayout.getVisibility() == View.GONE){
				popupLayout.setVisibility(View.VISIBLE);
			}
			openedTab = 2;
			break;
		case R.id.sortTv:
			// If the category or area panel is open, tapping sort swaps it for the sort panel.
			if(popupLayout.getVisibility() == View.VISIBLE){
				popupLayout.setVisibility(View.GONE);
				sortPopupLayout.setVisibility(View.VISIBLE);
				break;
			}
			// Otherwise tapping sort toggles the sort panel.
			if(sortPopupLayout.getVisibility() == View.VISIBLE){
				sortPopupLayout.setVisibility(View.GONE);
				break;
			}
			sortPopupLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.back_iv46:
			finish();
			break;
		}
	}
	
	/**
	 * Analytics page timing uses the tag "PSR", ended here and started again in onResume.
	 */
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("PSR");
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("PSR");
	}
}
