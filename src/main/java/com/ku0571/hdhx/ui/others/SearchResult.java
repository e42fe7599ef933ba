/*
 * Shows search results for a keyword taken from the launching intent, with a bar of three tabs
 * above them: a category tab and an area tab that share one two-column popup, and a sort tab with
 * its own popup. onCreate reads the keyword and city, wires the views to listener objects built
 * around this activity, then sends the first results request and both tree requests. onClick opens
 * and closes the popups and, for each tab, either rebuilds the shared left and right lists from
 * cached entries and raw JSON or clears them and asks for fresh data, depending on categoryMode
 * and areaMode. Most fields are package-visible state that these methods and the listener objects
 * share.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownOrderAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.adapter.UsedGoodsAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends Activity implements OnClickListener {

	int activeTab;// 0-nothing;1-category;2-areas
	/**
	 * Page number sent as page_index; refreshResults puts it back to 1 before each first-page
	 * request.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * sortNames and orderNames line up by index; orderNames feeds the sort dropdown, and its first
	 * label is the initial tab text, which pairs with the initial order value "distance"
	 * (sortNames[0]).
	 */
	String[] sortNames = { "distance", "update", "view" };
	String[] orderNames = { "离我最近", "最新发布", "人气最高" };
	private ImageView backImage;
	private TextView titleTv;
	private LinearLayout contentLayout;
	XListView resultListView;
	TextView categoryTv, areaTv, sortTv, loadingTv;
	ListView leftListView, rightListView;
	private ListView orderListView;
	int sortState;
	RelativeLayout popProgressLayout, searchRelative;
	View popLayout, popLayout2;

	/**
	 * Cached entries: allCategories and allAreas hold the top level, subCategories and subAreas
	 * the children of the chosen entry; onClick copies them into the two displayed lists.
	 */
	List<Category> subCategories, allCategories, subAreas, allAreas;

	DropdownOrderAdapter orderAdapter;
	DropdownLeftAdapter categoryAdapter;
	DropdownRightAdapter subCategoryAdapter;

	/**
	 * Positions index the displayed lists, where slot 0 is the prepended 全部/全城 entry. lastAreaPos
	 * and lastCategoryPos record the selection the lists were last built for, so a tab switch can
	 * tell whether children must be parsed again. The modes pick the onClick path: 1 rebuilds from
	 * cache, 2 clears and requests, any other value only shows the spinner.
	 */
	int areaPos, subAreaPos, categoryMode, areaMode, categoryPos, subCategoryPos, allCategoryCount, allAreaCount, lastAreaPos,
			lastCategoryPos, totalCount, itemHeight;
	String sort, order, keyword, cityId;
	boolean areaFlag, categoryFlag;
	int categoryId;
	LayoutParams popLayoutParams;
	JSONArray categoryJson, areaJson;

	/**
	 * categoryList is the single list behind the left column for both tabs, and subCategoryList
	 * the one behind the right column; what they hold depends on activeTab.
	 */
	List<Category> categoryList, subCategoryList;

	UsedGoodsAdapter resultAdapter;
	ArrayList resultItems;

	/**
	 * Makes selectCityArea act only on its first call in this activity instance.
	 */
	private boolean initialized = false;

	/**
	 * Marks the entry for the saved city as selected in the left list, by setting areaPos and
	 * lastAreaPos to its index. It is called after the left list has been rebuilt with 全城 in slot
	 * 0, so a city in third place among the areas gets index 3.
	 */
	final void selectCityArea() {
		if (!initialized) {
			initialized = true;
			if (categoryList != null) {// 需要选中当前选中的区域
				for (int i = 0; i < categoryList.size(); i++) {
					// Ids are compared as text because cityId is a string; with no match areaPos
					// keeps its old value.
					if (String.valueOf(((Category) categoryList.get(i)).getId()).equals(cityId)) {
						areaPos = i;
						lastAreaPos = areaPos;
						break;
					}
				}
			}
		}
	}

	/**
	 * Sends a results request through VolleyRequests with both a response listener and an error
	 * listener built around this activity, unlike the two tree loads, which go through
	 * getSilently.
	 */
	final void fetchResults(String url) {
		VolleyRequests.getWithError(SearchResult.this, url, new SearchResultResponseListener(SearchResult.this),
				new SearchResultErrorListener(SearchResult.this));
	}

	/**
	 * Parses the children of left-list entry position from rawList into childCategoryList and sums
	 * their counts into totalCount. Both selection flags are cleared first, even when the method
	 * returns early on an empty left list, and the right adapter is notified whether or not
	 * anything was parsed.
	 */
	final void fillChildCategories(JSONArray rawList, int position, final int flag, List childCategoryList) {
		areaFlag = false;
		categoryFlag = false;
		if (categoryList == null || categoryList.size() == 0) {
			return;
		}
		if (((Category) categoryList.get(position)).isHasChildren()) {// have
																		// sub
																		// categories
			// show two columns
			try {
				if (childCategoryList == null) {
					childCategoryList = new ArrayList();
				} else {
					childCategoryList.clear();
				}
				// The index is shifted by one because slot 0 of the left list is the prepended 全部
				// entry: left position 3 reads rawList[2].
				JSONArray array = rawList.getJSONObject(position - 1).getJSONArray("childrens");
				int length = array.length();
				totalCount = 0;
				for (int i = 0; i < length; i++) {
					JSONObject obj = array.getJSONObject(i);
					Category category = new Category();
					category.setId(obj.getInt("id"));
					category.setName(obj.getString("name"));
					// A null count leaves the child's count unset and adds nothing; with counts 4,
					// null and 6, totalCount ends at 10.
					if (!obj.isNull("count")) {
						category.setCount(obj.getInt("count"));
						totalCount += obj.getInt("count");
					}
					childCategoryList.add(category);
				}
			} catch (Exception ex) {
				// A malformed child stops the loop; the children read before it stay in the list.
				ex.printStackTrace();
			}
		}
		if (subCategoryAdapter != null)
			subCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests the tree at cityTreeUrl for the parent city stored in preferences, with counts
	 * turned on, the current categoryId and the keyword; SearchResponseListener receives the
	 * reply.
	 */
	final void loadCategories() {
		try {
			// The map is an anonymous subclass whose initializer runs right away, so it reads
			// categoryId and keyword at call time. URLEncoder.encode declares a checked exception;
			// if anything throws, the catch prints it and no request is sent.
			VolleyRequests.getSilently(SearchResult.this, UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, new HashMap<String, String>() {
				{
					put("id",
							PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid"));
					put("is_count", "1");
					put("category_id", String.valueOf(categoryId));
					if (keyword != null)
						put("name", URLEncoder.encode(keyword, "UTF-8"));
					put("type", "4");
				}
			}), new SearchResponseListener(SearchResult.this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests the tree at categoryTreeUrl for cityId, with counts and the optional keyword;
	 * SearchCategoryResponseListener receives the reply. Failures while building the URL skip the
	 * request, as in loadCategories.
	 */
	final void loadAreas() {
		try {
			VolleyRequests.getSilently(SearchResult.this, UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, new HashMap<String, String>() {
				{
					put("city_id", String.valueOf(cityId));
					put("is_count", "1");
					if (keyword != null)
						put("name", URLEncoder.encode(keyword, "UTF-8"));
					put("type", "4");
				}
			}), new SearchCategoryResponseListener(SearchResult.this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts a fresh result list at page 1 with the current filters and hands the URL to
	 * fetchResults.
	 */
	final void refreshResults() {
		this.pageIndex = 1;
		try {
			// Location, paging, category, city and order are always sent; sort and name only when
			// they are non-null. Longitude is read from the preference key "longitute".
			fetchResults(UrlBuilder.buildUrl(ApiUrls.dealListUrl, new HashMap<String, String>() {
				{
					put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
					put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
					put("page_index", String.valueOf(pageIndex));
					put("page_size", String.valueOf(pageSize));
					put("category_id", String.valueOf(categoryId));
					put("city_id", String.valueOf(cityId));
					put("order", order);
					if (sort != null)
						put("sort", sort);
					if (keyword != null)
						put("name", URLEncoder.encode(keyword, "UTF-8"));
				}
			}));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Points the active tab's arrow up while its popup is visible and every other arrow down; with
	 * neither popup visible, all three point down. In the two-column popup the raised arrow
	 * follows activeTab, so onClick sets activeTab before calling this.
	 */
	void updateTabIcons() {
		if (popLayout != null && popLayout.getVisibility() == View.VISIBLE) {
			// With activeTab 0 neither branch runs, and the category and area icons keep their
			// previous drawables.
			if (activeTab == 1 && categoryTv != null) {
				categoryTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_uparraw, 0);
				areaTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
			} else if (activeTab == 2 && areaTv != null) {
				areaTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_uparraw, 0);
				categoryTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
			}
			if (sortTv != null)
				sortTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);

		} else if (popLayout2 != null && popLayout2.getVisibility() == View.VISIBLE) {
			if (categoryTv != null)
				categoryTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
			if (areaTv != null)
				areaTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
			if (sortTv != null)
				sortTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_uparraw, 0);
		} else {
			if (categoryTv != null)
				categoryTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
			if (areaTv != null)
				areaTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
			if (sortTv != null)
				sortTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv44) {
			finish();
		} else {
			// Back works offline; every other button needs a network and stops after a toast.
			if (!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
				Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, Toast.LENGTH_SHORT).show();
				return;
			}

			switch (view.getId()) {
			case R.id.allCateTv3:// category
				// The sort popup is closed first, so at most one popup is open.
				if (popLayout2.getVisibility() == View.VISIBLE)
					popLayout2.setVisibility(View.GONE);
				// 当前已经是展开状态
				if (activeTab == 1) {
					// A second tap on the open category tab only closes the popup.
					if (popLayout.getVisibility() == View.VISIBLE) {
						popLayout.setVisibility(View.GONE);
						return;
					}
				}
				// Mode 1 rebuilds from cached data, but only when switching in from another tab;
				// if the category tab is already active, the rebuild is skipped.
				if (categoryMode == 1) {
					if (activeTab != 1) {
						if (activeTab == 2) {// 来自于区域选项卡
							if (categoryPos == lastCategoryPos) {// 分两种情况，一为分类未改变，二为分类改变
								if (categoryList != null && categoryList.size() == 0) {
									categoryList.clear();
									categoryList.add(new Category(0, "全部", allCategoryCount, false));
									categoryList.addAll(allCategories);
								}
								subCategoryList.clear();
								// Children are shown only for a real category, never for slot 0.
								if (categoryPos != 0 && subCategories != null && subCategories.size() != 0) {
									subCategoryList.add(new Category(0, "全部", ((Category) categoryList.get(lastCategoryPos)).getCount(),
											false));
									subCategoryList.addAll(subCategories);
									((Category) subCategoryList.get(subCategoryPos)).setExpanded(true);
								}
							} else {
								// The category changed since the lists were built, so its children
								// are parsed again from categoryJson before the right column shows
								// them.
								lastCategoryPos = categoryPos;
								if (categoryPos != 0 && ((Category) categoryList.get(categoryPos)).isHasChildren()) {
									try {
										if (subCategories == null) {
											subCategories = new ArrayList();
										} else {
											subCategories.clear();
										}
										// Same one-slot shift as in fillChildCategories:
										// categoryPos 2 reads categoryJson[1].
										JSONArray array = categoryJson.getJSONObject(categoryPos - 1).getJSONArray("childrens");
										int length = array.length();
										totalCount = 0;
										for (int i = 0; i < length; i++) {
											JSONObject obj = array.getJSONObject(i);
											Category category = new Category();
											category.setId(obj.getInt("id"));
											category.setName(obj.getString("name"));
											if (!obj.isNull("count")) {
												category.setCount(obj.getInt("count"));
												totalCount += obj.getInt("count");
											}
											subCategories.add(category);
										}
										subCategoryList.clear();
										subCategoryList.add(new Category(0, "全部", ((Category) categoryList.get(categoryPos)).getCount(),
												false));
										subCategoryList.addAll(subCategories);
										((Category) subCategoryList.get(subCategoryPos)).setExpanded(true);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								} else {
									subCategoryList.clear();
									subCategoryAdapter.notifyDataSetChanged();
								}
							}
							subCategoryAdapter.notifyDataSetChanged();
						}

						// The left list is rebuilt with 全部 carrying allCategoryCount, followed by
						// every cached category, and only the selected row is marked expanded.
						popProgressLayout.setVisibility(View.GONE);
						categoryList.clear();
						categoryList.add(new Category(0, "全部", allCategoryCount, categoryFlag));
						categoryList.addAll(allCategories);
						for (Category category : (List<Category>) categoryList) {
							category.setExpanded(false);
						}
						((Category) categoryList.get(categoryPos)).setExpanded(true);
						categoryAdapter.notifyDataSetChanged();
						// The popup height is capped at three fifths of the screen. Example:
						// itemHeight 100 and 8 rows give 800; on a 1280-pixel screen the cap is
						// 768, so the height is 768, while 5 rows would give 500.
						if (itemHeight != 0) {
							if (itemHeight * categoryList.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)
								popLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
							else
								popLayoutParams.height = itemHeight * categoryList.size();
							// Both columns get the same LayoutParams, so they share half the
							// screen width and one height.
							leftListView.setLayoutParams(popLayoutParams);
							rightListView.setLayoutParams(popLayoutParams);
						}
					}
				} else if (categoryMode == 2) {
					// Mode 2 empties the left list and shows the spinner while loadAreas asks for
					// new data.
					categoryList.clear();
					categoryAdapter.notifyDataSetChanged();
					popProgressLayout.setVisibility(View.VISIBLE);
					this.loadAreas();
				} else {
					// Any other mode only shows the spinner and leaves the lists as they are.
					popProgressLayout.setVisibility(View.VISIBLE);
				}
				if (popLayout.getVisibility() == View.GONE) {
					popLayout.setVisibility(View.VISIBLE);
				}
				// activeTab is set only here, after the branches above have compared it with its
				// previous value.
				activeTab = 1;
				this.updateTabIcons();
				break;
			case R.id.allLocalTv3:// area
				if (popLayout2.getVisibility() == View.VISIBLE)
					popLayout2.setVisibility(View.GONE);
				// 当前已经是展开状态
				if (activeTab == 2) {
					// A second tap on the open area tab only closes the popup.
					if (popLayout.getVisibility() == View.VISIBLE) {
						popLayout.setVisibility(View.GONE);
						return;
					}
				}
				// Same structure as the category case, with areas, 全城 and areaJson in place of
				// categories.
				if (areaMode == 1) {
					if (activeTab != 2) {
						if (activeTab == 1) {// 来自于分类选项卡
							if (areaPos == lastAreaPos) {// 分两种情况，一为区域未改变，二为区域改变
								if (categoryList != null && categoryList.size() == 0) {
									categoryList.clear();
									categoryList.add(new Category(0, "全城", allAreaCount, false));
									categoryList.addAll(allAreas);
								}
								subCategoryList.clear();
								// Unlike the category branch, slot 0 is not excluded here.
								if (subAreas != null && subAreas.size() != 0) {
									subCategoryList.add(new Category(0, "全部", ((Category) categoryList.get(lastAreaPos)).getCount(),
											false));
									subCategoryList.addAll(subAreas);
									((Category) subCategoryList.get(subAreaPos)).setExpanded(true);
								}

							} else {
								// The area changed since the lists were built, so its children are
								// parsed again from areaJson.
								lastAreaPos = areaPos;
								if (areaPos != 0 && ((Category) categoryList.get(areaPos)).isHasChildren()) {
									lastAreaPos = areaPos;
									try {
										if (subAreas == null) {
											subAreas = new ArrayList();
										} else {
											subAreas.clear();
										}
										JSONArray array = areaJson.getJSONObject(areaPos - 1).getJSONArray("childrens");
										int length = array.length();
										totalCount = 0;
										for (int i = 0; i < length; i++) {
											JSONObject obj = array.getJSONObject(i);
											Category category = new Category();
											category.setId(obj.getInt("id"));
											category.setName(obj.getString("name"));
											if (!obj.isNull("count")) {
												category.setCount(obj.getInt("count"));
												totalCount += obj.getInt("count");
											}
											subAreas.add(category);
										}
										subCategoryList.clear();
										subCategoryList.add(new Category(0, "全部", ((Category) categoryList.get(areaPos)).getCount(), false));
										subCategoryList.addAll(subAreas);
										((Category) subCategoryList.get(subAreaPos)).setExpanded(true);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								} else {
									subCategoryList.clear();
									subCategoryAdapter.notifyDataSetChanged();
								}
							}
							subCategoryAdapter.notifyDataSetChanged();
						}
						popProgressLayout.setVisibility(View.GONE);
						categoryList.clear();
						categoryList.add(new Category(0, "全城", allAreaCount, areaFlag));
						categoryList.addAll(allAreas);
						for (Category category : (List<Category>) categoryList) {
							category.setExpanded(false);
						}
						// Runs after the rebuild because it searches categoryList for cityId; it
						// acts only on its first call, so later selections are kept.
						selectCityArea();
						((Category) categoryList.get(areaPos)).setExpanded(true);
						categoryAdapter.notifyDataSetChanged();
						if (itemHeight != 0) {
							if (itemHeight * categoryList.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)
								popLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
							else
								popLayoutParams.height = itemHeight * categoryList.size();
							leftListView.setLayoutParams(popLayoutParams);
							rightListView.setLayoutParams(popLayoutParams);
						}
					} else {// 如果已经是第二个选项卡
						// The area tab is already active but its popup is closed, so only the
						// expanded marker moves to areaPos.
						if (categoryList != null && categoryList.size() != 0) {
							for (Category category : (List<Category>) categoryList) {
								category.setExpanded(false);
							}
							((Category) categoryList.get(areaPos)).setExpanded(true);
							categoryAdapter.notifyDataSetChanged();
						}
					}
					// On every mode-1 path, a non-zero areaPos has its children parsed again so
					// that the right column matches it, while 全城 in slot 0 empties the right
					// column.
					if (areaPos != 0) {
						try {
							if (subAreas == null) {
								subAreas = new ArrayList();
							} else {
								subAreas.clear();
							}
							JSONArray array = areaJson.getJSONObject(areaPos - 1).getJSONArray("childrens");
							int length = array.length();
							totalCount = 0;
							for (int i = 0; i < length; i++) {
								JSONObject obj = array.getJSONObject(i);
								Category category = new Category();
								category.setId(obj.getInt("id"));
								category.setName(obj.getString("name"));
								if (!obj.isNull("count")) {
									category.setCount(obj.getInt("count"));
									totalCount += obj.getInt("count");
								}
								subAreas.add(category);
							}
							subCategoryList.clear();
							subCategoryList.add(new Category(0, "全部", ((Category) categoryList.get(areaPos)).getCount(), false));
							subCategoryList.addAll(subAreas);
							((Category) subCategoryList.get(subAreaPos)).setExpanded(true);
							subCategoryAdapter.notifyDataSetChanged();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						subCategoryList.clear();
						subCategoryAdapter.notifyDataSetChanged();
					}
				} else if (areaMode == 2) {
					categoryList.clear();
					categoryAdapter.notifyDataSetChanged();
					popProgressLayout.setVisibility(View.VISIBLE);
					// Network availability is checked again here, just before loadCategories.
					if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
						this.loadCategories();
					}
				} else {
					popProgressLayout.setVisibility(View.VISIBLE);
				}
				if (popLayout.getVisibility() == View.GONE) {
					popLayout.setVisibility(View.VISIBLE);
				}
				activeTab = 2;
				this.updateTabIcons();
				break;
			case R.id.sortTv3:// sort
				// If the two-column popup is open, the bar switches straight to the sort popup; a
				// second tap on sort closes it; otherwise the sort popup opens.
				if (popLayout.getVisibility() == View.VISIBLE) {
					popLayout.setVisibility(View.GONE);
					popLayout2.setVisibility(View.VISIBLE);
				} else if (popLayout2.getVisibility() == View.VISIBLE) {
					popLayout2.setVisibility(View.GONE);
				} else
					popLayout2.setVisibility(View.VISIBLE);
				this.updateTabIcons();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android rejects window features once the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		PushAgent.getInstance(this).onAppStart();

		// keyword may be null; no name parameter is then sent, and the empty-result text is left
		// as the layout defines it.
		keyword = this.getIntent().getStringExtra("name");
		cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
		this.pageIndex = 1;
		if (resultItems == null)
			resultItems = new ArrayList();
		else
			resultItems.clear();
		// categoryList is set to null here and nothing reassigns it before the check further down,
		// so the data setup there always runs.
		categoryList = null;
		if (allCategories == null) {
			allCategories = new ArrayList();
		} else {
			allCategories.clear();
		}
		if (subCategories == null) {
			subCategories = new ArrayList();
		} else {
			subCategories.clear();
		}
		if (allAreas != null)
			allAreas.clear();
		if (subAreas != null)
			subAreas.clear();
		activeTab = 0;
		sortState = 0;
		totalCount = 0;
		allAreaCount = 0;
		allCategoryCount = 0;

		// Default ordering is distance, ascending, which matches the first label of the sort tab.
		order = "distance";
		sort = "asc";

		backImage = (ImageView) this.findViewById(R.id.back_iv44);
		contentLayout = (LinearLayout) this.findViewById(R.id.search_content);
		categoryTv = (TextView) this.findViewById(R.id.allCateTv3);
		areaTv = (TextView) this.findViewById(R.id.allLocalTv3);
		sortTv = (TextView) this.findViewById(R.id.sortTv3);
		titleTv = (TextView) this.findViewById(R.id.search_title);

		// search content
		searchRelative = (RelativeLayout) this.findViewById(R.id.search_relative);
		resultListView = (XListView) this.findViewById(R.id.search_lv);
		resultListView.setVisibility(View.GONE);
		// The list stays hidden here; pull-to-load is enabled for paging.
		resultListView.setPullLoadEnable(true);
		contentLayout.setVisibility(View.VISIBLE);

		backImage.setOnClickListener(this);
		categoryTv.setOnClickListener(this);
		areaTv.setOnClickListener(this);
		sortTv.setOnClickListener(this);
		sortTv.setText(orderNames[0]);

		titleTv.setText(keyword);

		// set default area
		if (!"".equals(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity")))
			areaTv.setText(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity"));

		// The adapter wraps resultItems, so results are meant to be added to that same list
		// instance.
		resultAdapter = new UsedGoodsAdapter(KuLifeApplication.getInstance(), resultItems);
		resultListView.setAdapter(resultAdapter);
		// Pull refresh, item clicks and popup dismissal are handled by separate listener classes
		// that are each given this activity.
		resultListView.setXListViewListener(new SearchResultRefreshListener(SearchResult.this));
		resultListView.setOnItemClickListener(new ResultItemClickListener(SearchResult.this));

		// pop window for categories and areas
		popLayout = this.findViewById(R.id.popLayout);
		popLayout2 = this.findViewById(R.id.popLayout2);
		popLayout.setOnClickListener(new DropdownDismissListener(SearchResult.this));
		popLayout2.setOnClickListener(new PanelDismissListener(SearchResult.this));

		// popLayout is a composite view
		popProgressLayout = (RelativeLayout) popLayout.findViewById(R.id.progressbar);

		loadingTv = (TextView) this.findViewById(R.id.loading_tv3);
		// This message replaces the layout's text only for keyword searches.
		if (keyword != null) {
			loadingTv.setText("暂无相关搜索信息");
		}
		leftListView = (ListView) popLayout.findViewById(R.id.left_lv);
		rightListView = (ListView) popLayout.findViewById(R.id.right_lv);
		// The left column gets half the screen width.
		leftListView.setLayoutParams(new LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LayoutParams.WRAP_CONTENT));

		// itemHeight starts at 0, and onClick resizes the columns only once it is non-zero.
		leftListView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(SearchResult.this));
		popLayoutParams = new LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LayoutParams.WRAP_CONTENT);
		orderListView = (ListView) popLayout2.findViewById(R.id.order_lv);
		orderListView.setLayoutParams(new LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LayoutParams.WRAP_CONTENT));
		orderAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), orderNames);
		orderListView.setAdapter(orderAdapter);
		// set listener
		leftListView.setOnItemClickListener(new RegionSelectListener(SearchResult.this));
		rightListView.setOnItemClickListener(new SubRegionSelectListener(SearchResult.this));
		orderListView.setOnItemClickListener(new SortSelectListener(SearchResult.this));

		if (categoryList == null) {// no data
			// A banner launch overrides category, city, order, sort and title from the extras.
			// parseInt runs first, so if it fails, none of the other overrides are applied and the
			// defaults stay.
			if ("banner".equals(this.getIntent().getStringExtra("type"))) {
				try {
					categoryId = Integer.parseInt(this.getIntent().getStringExtra("category_id"));
					cityId = this.getIntent().getStringExtra("area_id");
					order = this.getIntent().getStringExtra("order");
					sort = this.getIntent().getStringExtra("sort");
					titleTv.setText(this.getIntent().getStringExtra("title"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// area list
			subAreaPos = 0;
			lastAreaPos = 0;
			// category list
			subCategoryPos = 0;
			lastCategoryPos = 0;
			// The adapters hold these list instances, so later code empties and refills them in
			// place rather than replacing them.
			categoryList = new ArrayList();
			categoryAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), categoryList, true);
			leftListView.setAdapter(categoryAdapter);
			subCategoryList = new ArrayList();
			subCategoryAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), subCategoryList, true);
			rightListView.setAdapter(subCategoryAdapter);
			loadingTv.setVisibility(View.GONE);
			// Sends the first results page, then both tree requests; the three requests do not
			// depend on one another.
			this.refreshResults();
			this.loadAreas();
			this.loadCategories();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end is reported before the session pause, the reverse of onResume, so the page
		// "SR" is timed between the two calls.
		MobclickAgent.onPageEnd("SR");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SR"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

}
