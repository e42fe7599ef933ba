/*
 * Shows a paged list of service entries for one category or search keyword, with an area popup
 * (districts on the left, their sub-districts on the right) and a sort popup. onCreate reads the
 * keyword and stored city, binds the adapters to the shared lists dataList, cityList and subList,
 * then sends the entry request and the district-tree request; separate listener objects receive
 * their responses. Adapters display these lists directly, so any change to them must be followed
 * by notifyDataSetChanged. Clicking the area label rebuilds the popup from cached JSON or
 * refetches it, depending on menuMode.
 */
package com.ku0571.hdhx.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.BaomuAdapter;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownOrderAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.ui.others.Search;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaomuSublist extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleTextView;
    private ImageView searchButton;

    /**
     * Backs the BaomuAdapter bound in onCreate; refresh() only reloads once this list exists.
     */
    ArrayList dataList;
    /**
     * Entries shown in the left popup list; once rebuilt on an area click, element 0 is the
     * synthetic "全城" entry and element i maps to cityJson element i - 1.
     */
    List<Category> cityList;
    /**
     * Entries shown in the right popup list; when filled, element 0 is the synthetic "全部" entry
     * and the real children follow.
     */
    List<Category> subList;

    private Response.Listener responseListener;
    private Response.ErrorListener errorListener;
    private Response.ErrorListener searchErrorListener;
    /**
     * Starts as the container view and is then replaced by whatever getWithViewAndError returns
     * for each list request.
     */
    View pendingRequest;

    private int categoryId;
    private String keyword;
    String cityId;
    String sortKey;
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Parallel to sortLabels by index; element 0 is the default order set in onCreate.
     */
    String[] sortKeys = {"call","distance","update"};
    String[] sortLabels = {"呼叫最多","离我最近","最新发布"};

    XListView xListView;
    BaomuAdapter listAdapter;
    DropdownLeftAdapter cityAdapter;
    DropdownRightAdapter subAdapter;
    DropdownOrderAdapter orderAdapter;

    ListView leftListView;
    ListView rightListView;
    int selectedCityIndex;
    int selectedSubIndex;
    int pendingCityIndex;
    LinearLayout.LayoutParams popupLayoutParams;
    int itemHeight;

    boolean allSelected;
    int cityCount;
    JSONArray cityJson;
    List subCategoryList;
    List allCityList;

    RelativeLayout loadingLayout;
    ProgressBar progressBar;
    TextView emptyTextView;
    TextView areaTextView;
    TextView sortTextView;

    View areaPopup;
    View sortPopup;
    private ListView orderListView;

    private boolean cityLoaded = false;
    private List cachedList;
    int menuMode;
    RelativeLayout progressLayout;
    int statusFlag;
    int subCount;

    /**
     * Builds the district-tree request for the current category, adding the search name when
     * given, and sends it with searchErrorListener for errors. Any exception, including from URL
     * encoding, is printed and the request is not sent.
     */
    private void loadCategories(String searchName) {
        SublistResponseListener listener = new SublistResponseListener(this);
        try {
            HashMap params = new HashMap();
            // The district tree is requested for the parent city id, not for cityId.
            params.put("id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid"));
            // A new response listener is made for each call, so each request gets its own.
            params.put("is_count", "1");
            params.put("type", "2");
            params.put("category_id", String.valueOf(categoryId));

            if (searchName != null) {
                params.put("name", URLEncoder.encode(searchName, "UTF-8"));
            }

            String url = UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, params);
            VolleyRequests.getWithError(this, url, listener, searchErrorListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Fills listPairs with the children of the district at cityIndex; index 0 of cityList is the "whole city" entry.
    final void loadSubCategories(JSONArray jsonArray, int cityIndex, int selectedSub, List listPairs) {
        // Reset on every call, even when cityList is empty and nothing else happens.
        allSelected = false;
        if (cityList == null || cityList.size() == 0) {
            return;
        }

        // A district without children leaves listPairs untouched, so the caller keeps whatever it
        // held before.
        if (((Category) cityList.get(cityIndex)).isHasChildren()) {
            try {
                if (listPairs == null) {
                    listPairs = new ArrayList();
                } else {
                    listPairs.clear();
                }

                // The shift by one skips the synthetic whole-city entry: cityIndex 2 reads JSON
                // element 1.
                JSONObject cityObj = jsonArray.getJSONObject(cityIndex - 1);
                JSONArray childrens = cityObj.getJSONArray("childrens");
                int childCount = childrens.length();
                // subCount is rebuilt from scratch as the sum of the children's counts; children
                // with a null count are still listed but add nothing. Counts 3, null and 5 give
                // three entries and a subCount of 8.
                subCount = 0;

                for (int i = 0; i < childCount; ++i) {
                    JSONObject child = childrens.getJSONObject(i);
                    Category category = new Category();
                    category.setId(child.getInt("id"));
                    category.setName(child.getString("name"));
                    if (!child.isNull("count")) {
                        category.setCount(child.getInt("count"));
                        subCount = subCount + child.getInt("count");
                    }
                    listPairs.add(category);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of entries using the stored coordinates, pageIndex and pageSize, the
     * category, cityId and sortKey, plus the keyword when there is one. Exceptions are printed and
     * no request is sent.
     */
    final void loadList() {
        try {
            HashMap params = new HashMap();
            params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
            params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
            params.put("page_index", String.valueOf(pageIndex));
            params.put("page_size", String.valueOf(pageSize));
            params.put("category_id", String.valueOf(categoryId));
            params.put("city_id", String.valueOf(cityId));
            params.put("order", sortKey);

            // Only "distance" sorts ascending, so the nearest comes first; "call" and "update"
            // sort descending so the largest or newest comes first.
            if (sortKey.equals("distance")) {
                params.put("sort", "asc");
            } else {
                params.put("sort", "desc");
            }

            if (keyword != null) {
                // The keyword is URL-encoded as UTF-8 before being placed in the parameter map.
                params.put("name", URLEncoder.encode(keyword, "UTF-8"));
            }

            String url = UrlBuilder.buildUrl(ApiUrls.serviceListUrl, params);
            pendingRequest = VolleyRequests.getWithViewAndError(this, url, responseListener, errorListener, pendingRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Selects the stored city in the district list, only on the first call.
    final void locateCity() {
        // The flag is set before the search, so even with a null list or no matching id later
        // calls do nothing.
        if (cityLoaded) {
            return;
        }
        cityLoaded = true;

        if (cityList != null) {
            for (int index = 0; index < cityList.size(); index++) {
                // Ids are compared as strings against cityId; with no match both indices keep
                // their earlier values.
                if (String.valueOf(((Category) cityList.get(index)).getId()).equals(cityId)) {
                    selectedCityIndex = index;
                    pendingCityIndex = index;
                    return;
                }
            }
        }
    }

    /**
     * Puts the up arrow on whichever popup's label is open and the down arrow on the other; the
     * area popup is checked first, and with neither open both labels show down arrows. Must be
     * called after any visibility change so the arrows match.
     */
    private void updateSortArrows() {
        if (areaPopup != null && areaPopup.getVisibility() == View.VISIBLE) {
            if (areaTextView != null) {
                areaTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_uparraw, 0);
            }
            if (sortTextView != null) {
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);
            }
        } else if (sortPopup != null && sortPopup.getVisibility() == View.VISIBLE) {
            if (areaTextView != null) {
                areaTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
            }
            if (sortTextView != null) {
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_uparraw, 0);
            }
        } else {
            if (areaTextView != null) {
                areaTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
            }
            if (sortTextView != null) {
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);
            }
        }
    }

    /**
     * Restarts paging at the first page; before onCreate has created dataList it does nothing.
     */
    public void refresh() {
        pageIndex = 1;
        if (dataList != null) {
            loadList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baomu_sublist);

        searchErrorListener = new SublistErrorListener(this);
        errorListener = new SublistRefreshErrorListener(this);
        responseListener = new SublistResponseListener2(this);

        // Signals app start to the push library before any view setup.
        PushAgent.getInstance(this).onAppStart();

        keyword = getIntent().getStringExtra("name");
        pendingRequest = findViewById(R.id.containerView);

        backButton = (ImageView) findViewById(R.id.back_iv41);
        searchButton = (ImageView) findViewById(R.id.baomu_search_iv);
        searchButton.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.baomu_title);

        // No keyword means plain category browsing with id 95 and the fixed title; a keyword
        // search uses category 0 and shows the keyword as the title.
        if (keyword == null) {
            titleTextView.setText("服务");
            categoryId = 95;
        } else {
            titleTextView.setText(keyword);
            categoryId = 0;
        }

        backButton.setOnClickListener(this);

        // On a newly created activity these fields are null, so new lists are made; the clear
        // branches only matter if the fields already hold lists.
        if (dataList == null) {
            dataList = new ArrayList();
        } else {
            dataList.clear();
        }

        if (cityList == null) {
            cityList = new ArrayList();
        } else {
            cityList.clear();
        }

        if (subList == null) {
            subList = new ArrayList();
        } else {
            subList.clear();
        }

        if (cachedList != null) {
            cachedList.clear();
        }

        if (allCityList != null) {
            allCityList.clear();
        }

        pageIndex = 1;
        menuMode = 0;
        statusFlag = 0;
        subCount = 0;
        cityCount = 0;

        cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
        // The default order is the first key, which matches the label shown on sortTextView below.
        sortKey = sortKeys[0];

        xListView = (XListView) findViewById(R.id.pulltorefreshLv3);
        // The list starts hidden with load-more turned off.
        xListView.setVisibility(View.GONE);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new SublistRefreshListener(this));
        listAdapter = new BaomuAdapter(this, dataList);
        xListView.setAdapter(listAdapter);

        areaTextView = (TextView) findViewById(R.id.allLocalTv4);
        sortTextView = (TextView) findViewById(R.id.sortTv4);
        areaTextView.setOnClickListener(this);
        sortTextView.setOnClickListener(this);
        sortTextView.setText(sortLabels[0]);

        areaPopup = findViewById(R.id.popLayout);
        sortPopup = findViewById(R.id.popLayout2);
        areaPopup.setOnClickListener(new SublistBackListener(this));
        sortPopup.setOnClickListener(new SublistTipCloseListener(this));

        progressLayout = (RelativeLayout) areaPopup.findViewById(R.id.progressbar);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative6);
        emptyTextView = (TextView) findViewById(R.id.loading_tv5);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        if (keyword == null) {
            emptyTextView.setText("该分类下暂无信息");
        } else {
            emptyTextView.setText("暂无相关搜索信息");
        }

        leftListView = (ListView) areaPopup.findViewById(R.id.left_lv);
        rightListView = (ListView) areaPopup.findViewById(R.id.right_lv);
        // Both popup columns and the order list are fixed at half the screen width with height
        // wrapping content, until an area click sets an explicit height.
        leftListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        leftListView.getViewTreeObserver().addOnGlobalLayoutListener(new SublistLayoutListener(this));

        // Shared by both popup columns when the area popup is resized in onClick.
        popupLayoutParams = new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        orderListView = (ListView) sortPopup.findViewById(R.id.order_lv);
        orderListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The adapters are handed the same list objects that onClick later clears and refills in
        // place, so those lists must never be replaced by new instances.
        cityAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), cityList, true);
        leftListView.setAdapter(cityAdapter);

        subAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), subList, true);
        rightListView.setAdapter(subAdapter);

        orderAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), sortLabels);
        orderListView.setAdapter(orderAdapter);

        leftListView.setOnItemClickListener(new CategoryClickListener(this));
        rightListView.setOnItemClickListener(new SubCategoryClickListener(this));
        orderListView.setOnItemClickListener(new SublistFilterItemClickListener(this));

        // Shows the stored sub-city name on the area label only when the preference is non-empty;
        // otherwise the label keeps its layout text.
        if (!"".equals(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity"))) {
            areaTextView.setText(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity"));
        }

        // Both requests go out at once; their responses arrive through the listener objects in any
        // order.
        loadList();
        loadCategories(keyword);
    }

    @Override
    public void onClick(View v) {
        // Every click, back and search included, is refused with a toast while the network is
        // unavailable.
        if (!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.back_iv41:
                finish();
                break;
            case R.id.baomu_search_iv:
                Intent intent = new Intent(this, Search.class);
                startActivity(intent.putExtra("type", 1));
                break;
            case R.id.allLocalTv4:
                // Opening the area popup first closes the sort popup, so at most one is open at a
                // time.
                if (sortPopup.getVisibility() == View.VISIBLE) {
                    sortPopup.setVisibility(View.GONE);
                }

                if (areaPopup.getVisibility() == View.VISIBLE) {
                    areaPopup.setVisibility(View.GONE);
                } else {
                    // In mode 1 the popup is rebuilt from allCityList and cityJson with no
                    // request; in mode 2 the list is emptied and the tree is refetched; any other
                    // mode just shows the spinner.
                    if (menuMode == 1) {
                        progressLayout.setVisibility(View.GONE);

                        cityList.clear();
                        // The whole-city entry is rebuilt on each opening with the current
                        // cityCount and allSelected, then the cached districts follow.
                        cityList.add(new Category(0, "全城", cityCount, allSelected));
                        cityList.addAll(allCityList);
                        cityAdapter.notifyDataSetChanged();

                        // Caps the popup at three fifths of the screen. With itemHeight 60 and
                        // screen height 1920 the cap is 1152: 10 rows give 600, while 25 rows give
                        // 1500 and are cut to 1152. While itemHeight is 0 the heights are left as
                        // they are.
                        if (itemHeight != 0) {
                            if (itemHeight * cityList.size() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                                popupLayoutParams.height = KuLifeApplication.getInstance().getScreenHeight() * 3 / 5;
                            } else {
                                popupLayoutParams.height = itemHeight * cityList.size();
                            }
                            leftListView.setLayoutParams(popupLayoutParams);
                            rightListView.setLayoutParams(popupLayoutParams);
                        }

                        // Runs only when a pending district choice differs from the shown one: it
                        // moves the highlight and rebuilds the right column for that district.
                        if (pendingCityIndex != selectedCityIndex) {
                            Iterator iterator = cityList.iterator();
                            while (iterator.hasNext()) {
                                Category cat = (Category) iterator.next();
                                cat.setExpanded(false);
                            }
                            ((Category) cityList.get(pendingCityIndex)).setExpanded(true);
                            cityAdapter.notifyDataSetChanged();

                            selectedCityIndex = pendingCityIndex;

                            // The whole-city entry and districts without children leave the right
                            // column empty.
                            if (pendingCityIndex == 0 || !((Category) cityList.get(pendingCityIndex)).isHasChildren()) {
                                subList.clear();
                                subAdapter.notifyDataSetChanged();
                            } else {
                                selectedCityIndex = pendingCityIndex;
                                try {
                                    if (subCategoryList == null) {
                                        subCategoryList = new ArrayList();
                                    } else {
                                        subCategoryList.clear();
                                    }

                                    // Same one-based mapping as in loadSubCategories, but here
                                    // count is read without a null check.
                                    JSONObject cityObj = cityJson.getJSONObject(pendingCityIndex - 1);
                                    JSONArray childrens = cityObj.getJSONArray("childrens");
                                    int len = childrens.length();
                                    subCount = 0;

                                    for (int i = 0; i < len; ++i) {
                                        JSONObject child = childrens.getJSONObject(i);
                                        Category category = new Category();
                                        category.setId(child.getInt("id"));
                                        category.setName(child.getString("name"));
                                        category.setCount(child.getInt("count"));
                                        subCount = subCount + child.getInt("count");
                                        subCategoryList.add(category);
                                    }
                                    // subList is cleared only after the loop succeeds, so an
                                    // exception leaves the previous sub-districts in place.
                                    subList.clear();
                                    subList.add(new Category(0, "全部", ((Category) cityList.get(pendingCityIndex)).getCount(), false));
                                    subList.addAll(subCategoryList);
                                    ((Category) subList.get(selectedSubIndex)).setExpanded(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // Runs on the first mode-1 opening only, because locateCity sets
                        // cityLoaded; it highlights the stored city and fills the right column for
                        // it.
                        if (!cityLoaded) {
                            cityList.clear();
                            cityList.add(new Category(0, "全城", cityCount, allSelected));
                            cityList.addAll(allCityList);
                            Iterator iterator = cityList.iterator();
                            while (iterator.hasNext()) {
                                Category cat = (Category) iterator.next();
                                cat.setExpanded(false);
                            }

                            // Must run after cityList is rebuilt, since it searches that list;
                            // pendingCityIndex stays at its previous value (0 on first use) if the
                            // stored city is not found.
                            locateCity();
                            ((Category) cityList.get(pendingCityIndex)).setExpanded(true);

                            if (subCategoryList == null) {
                                subCategoryList = new ArrayList();
                            }

                            loadSubCategories(cityJson, selectedCityIndex, selectedSubIndex, subCategoryList);

                            subList.clear();
                            // The "全部" row is added only when the district has children, so a
                            // childless district leaves the right column empty.
                            if (subCategoryList != null && subCategoryList.size() != 0) {
                                subList.add(new Category(0, "全部", ((Category) cityList.get(selectedCityIndex)).getCount(), false));
                                subList.addAll(subCategoryList);
                                ((Category) subList.get(selectedSubIndex)).setExpanded(true);
                            }
                        }
                        // Runs after every mode-1 path so the right column always reflects
                        // subList.
                        subAdapter.notifyDataSetChanged();
                    } else if (menuMode == 2) {
                        cityList.clear();
                        cityAdapter.notifyDataSetChanged();
                        if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
                            progressLayout.setVisibility(View.VISIBLE);
                            loadCategories(keyword);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                        }
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                    }

                    if (areaPopup.getVisibility() == View.GONE) {
                        areaPopup.setVisibility(View.VISIBLE);
                    }
                }
                updateSortArrows();
                break;
            case R.id.sortTv4:
                // With the area popup open, this switches straight to the sort popup; otherwise it
                // toggles the sort popup.
                if (areaPopup.getVisibility() == View.VISIBLE) {
                    areaPopup.setVisibility(View.GONE);
                    sortPopup.setVisibility(View.VISIBLE);
                } else if (sortPopup.getVisibility() == View.VISIBLE) {
                    sortPopup.setVisibility(View.GONE);
                } else {
                    sortPopup.setVisibility(View.VISIBLE);
                }
                updateSortArrows();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the page start and resume in onResume under the same page
        // name "BS".
        MobclickAgent.onPageEnd("BS");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BS");
        MobclickAgent.onResume(this);
    }
}
