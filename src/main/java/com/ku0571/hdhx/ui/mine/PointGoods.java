/*
 * Browses goods bought with points, with category, area and sort dropdowns above a pull-to-refresh
 * list. onCreate resets all state, wires the views and adapters, and then issues three independent
 * requests: the first page of goods, the category tree and the area tree. The category and area
 * tabs share one two-column panel. onClick refills categoryItems for the left column and areaItems
 * for the right column from whichever tree the tapped tab needs, tracking the open tab in popTab
 * and each tree's load result in cateState and areaState. Goods queries are built from categoryId,
 * cityId, order and stored location.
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
import com.ku0571.hdhx.ui.others.Search;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointGoods extends Activity implements View.OnClickListener {

    /**
     * resetState and loadGoods both set this back to 1, and pageSize goes out unchanged as
     * page_size.
     */
    int pageIndex = 1;

    int pageSize = 10;

    // 最新点击索引
    int cateIndex;

    /**
     * Holds the area index used the last time the right column was built from areaJson. Comparing
     * it with areaIndex lets onClick reuse localChildren instead of reparsing.
     */
    int lastAreaIndex;

    /**
     * This is the row of areaItems marked expanded after an area rebuild; 0 is the synthetic "全部"
     * row.
     */
    int areaPos;

    /**
     * The selected top-level area row. Row 0 is the synthetic "全部区域" row, and row n maps to
     * areaJson entry n-1.
     */
    int areaIndex;

    /*
     * 状态编码： 0，未加载，1，加载完成，2，加载失败
     */
    int cateState;

    /**
     * Uses the same 0/1/2 coding as cateState, applied to the area tree.
     */
    int areaState;

    /*
     * 弹出层状态编码： 0，未知，1：分类，2：筛选
     */
    int popTab;

    int lastPopTab;

    // 总数：
    int totalCount, totalAreaCount, subCount;

    // 栏目ID：
    int categoryId;

    // 城市ID：
    String cityId;

    String keyword = null;

    /**
     * The two columns inside popLayout show either categories or areas depending on the tab. Both
     * take their height from the same popLayoutParams.
     */
    ListView leftList;

    ListView rightList;

    private ListView orderList;

    /**
     * This is half the screen width wide, and onClick recomputes its height from itemHeight and
     * the row count.
     */
    LinearLayout.LayoutParams popLayoutParams;

    // 每项的高度：
    int itemHeight;

    // 子项位置
    int cateSubPos;

    // 详细选择状态：
    boolean cateChecked, areaChecked;

    // 默认排序字符串
    String order;

    /**
     * Each key lines up with sortLabels by index. sortKeys[0] is the default order, matching
     * sortLabels[0] as the tab's initial text.
     */
    String[] sortKeys = {"update", "score", "sale", "distance"};

    String[] sortLabels = {"最新发布", "评价最高", "兑换最多", "离我最近"};

    private ImageView backIv;

    RelativeLayout loadingRelative;

    private ImageView searchIv;

    TextView categoryTab, areaTab, sortTab;

    // 辅助视图 -> 弹出层
    View popLayout, sortPopLayout;

    // 异步处理菊花
    RelativeLayout progressBar;

    TextView loadingText;

    /**
     * resetState creates or clears this list before goodsAdapter is built on it in onCreate.
     */
    ArrayList goodsList;

    DropdownLeftAdapter categoryAdapter;

    DropdownRightAdapter areaAdapter;

    DropdownOrderAdapter sortAdapter;

    /**
     * These display lists back categoryAdapter and areaAdapter. After resetState they are only
     * cleared and refilled in place, so the adapters keep pointing at the same objects.
     */
    List<Category> categoryItems, areaItems;

    /**
     * Top-level category and area rows without the leading synthetic row. onClick appends them
     * after the "全部分类" or "全部区域" row.
     */
    List categoryList, areaSource;

    /**
     * Cached children of the chosen top category or area. They are reused when the selected index
     * equals the last one built.
     */
    List cateChildren, localChildren;

    /**
     * These are raw trees where JSON entry n-1 holds the "childrens" of display row n, because row
     * 0 of the left column is synthetic.
     */
    JSONArray categoryJson, areaJson;

    int lastCateIndex;

    // 目标商品列表
    XListView pullListView;

    GoodsAdapter goodsAdapter;

    View containerView;

    /**
     * 加载栏目
     */
    final void loadCategories(String cityId) {

        // Setting state 0 means a tab tap made before the response arrives only shows the spinner.
        this.cateState = 0;

        Map<String, String> params = new HashMap<String, String>();
        params.put("city_id", cityId);
        params.put("is_count", "1");
        params.put("type", "1");
        params.put("coupon_type", "4");

        // The parameters are encoded into the URL by UrlBuilder for a plain GET, with success and
        // error listeners that hold this activity.
        VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, params), new PointGoodsCategoryResponseListener(this), new PointGoodsCategoryErrorListener(this));
    }

    /**
     * 子区域
     */
    final void fillSubCategories(JSONArray topCategory, int pos, int state, List subCategory) {

        // Both selection flags are cleared first, even when the method then returns early.
        areaChecked = cateChecked = false;

        // There is no top row to look up when the top list is empty.
        if (categoryItems == null || categoryItems.size() == 0) {
            return;
        }

        // pos is a row in categoryItems. Because row 0 is synthetic, pos-1 indexes topCategory;
        // for example, pos 3 reads topCategory[2].childrens.
        if (categoryItems.get(pos).isHasChildren()) {

            try {
                if (subCategory == null) {
                    subCategory = new ArrayList();
                } else {
                    subCategory.clear();
                }

                // 填充数据
                JSONArray categoryArray = topCategory.getJSONObject(pos - 1).getJSONArray("childrens");
                int len = categoryArray.length();
                JSONObject subC = null;
                Category categoryBean = null;
                // subCount ends as the sum of the children's counts, so counts of 3, 5 and 2 give
                // 10. onClick uses this as the count on the "全部" row.
                subCount = 0;

                for (int j = 0; j < len; j++) {
                    subC = categoryArray.getJSONObject(j);
                    categoryBean = new Category();
                    categoryBean.setId(subC.getInt("id"));
                    categoryBean.setName(subC.getString("name"));
                    categoryBean.setCount(subC.getInt("count"));
                    subCount += subC.getInt("count");
                    subCategory.add(categoryBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The right column is redrawn whether or not children were filled.
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns every page, index, counter and filter to its start value, with list fields non-null
     * and empty. cityId comes from stored preferences and order from sortKeys[0]. It is private
     * and runs only at the start of onCreate, before adapters are created on these lists.
     */
    private void resetState() {

        if (goodsList == null) {
            goodsList = new ArrayList();
        } else {
            goodsList.clear();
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

        if (categoryList != null) {
            categoryList.clear();
        }

        if (areaSource != null) {
            areaSource.clear();
        }

        pageIndex = 1;

        cateState = areaState = 0;

        keyword = null;

        popTab = lastPopTab = subCount = totalAreaCount = totalCount = areaPos = lastAreaIndex = 0;

        lastCateIndex = cateSubPos = 0;

        categoryId = 0;

        cityId = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");

        order = sortKeys[0];
    }

    /**
     * 加载兑换商品
     */
    final void requestGoods(String url) {
        // The response and error listeners get this activity. containerView is passed in and
        // replaced by the helper's return value.
        this.containerView = VolleyRequests.getWithViewAndError(this, url, new PointGoodsListResponseListener(this), new PointGoodsListErrorListener(this), this.containerView);
    }

    /**
     * 加载区域
     */
    final void loadAreas() {

        // Setting state 0 makes an area-tab tap show the spinner until this request finishes.
        areaState = 0;

        Map<String, String> params = new HashMap<String, String>();
        // The area tree is requested under the stored "parentcityid" rather than cityId. It also
        // carries categoryId as it stands when loadAreas is called.
        params.put("id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid"));
        params.put("is_count", "1");
        params.put("category_id", String.valueOf(categoryId));
        params.put("type", "1");
        params.put("coupon_type", "4");

        VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, params), new CategoryResponseListener(this), new PointGoodsFilterErrorListener(this));
    }

    /**
     * Requests page 1 of goods for the current categoryId, cityId and order, always resetting
     * pageIndex first. The two branches differ only in sort: "distance" sorts ascending and every
     * other key descending. When the list view exists, pull-to-load-more is then turned back on.
     */
    public void loadGoods() {

        pageIndex = 1;

        // order must be non-null here; resetState guarantees this by setting sortKeys[0].
        if (order.equals("distance")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
            params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
            params.put("page_index", String.valueOf(pageIndex));
            params.put("page_size", String.valueOf(pageSize));
            params.put("category_id", String.valueOf(categoryId));
            // String.valueOf on a null cityId would send the text "null".
            params.put("city_id", String.valueOf(cityId));
            params.put("order", order);
            params.put("sort", "asc");
            params.put("coupon_type", "4");

            requestGoods(UrlBuilder.buildUrl(ApiUrls.goodsListUrl, params));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
            params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
            params.put("page_index", String.valueOf(pageIndex));
            params.put("page_size", String.valueOf(pageSize));
            params.put("category_id", String.valueOf(categoryId));
            params.put("city_id", String.valueOf(cityId));
            params.put("order", order);
            params.put("sort", "desc");
            params.put("coupon_type", "4");

            requestGoods(UrlBuilder.buildUrl(ApiUrls.goodsListUrl, params));
        }

        // The guard keeps loadGoods callable while pullListView is not yet bound.
        if (pullListView != null) {
            pullListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent m_BackIntent = new Intent(this, MyPoint.class);
        m_BackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(m_BackIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // While offline, every view routed here, including back, only shows a toast and does
        // nothing else.
        if (!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {

            case R.id.back_iv46:

                // This has the same clear-top navigation as onBackPressed, but finishes the screen
                // explicitly.
                Intent i = new Intent(this, MyPoint.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                break;

            case R.id.searchIv4:
                Intent intent = new Intent(this, Search.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

            // On the category tab, the sort panel is closed first so only one panel shows at a
            // time.
            case R.id.allCateTv:

                if (sortPopLayout.getVisibility() == View.VISIBLE) {
                    sortPopLayout.setVisibility(View.GONE);
                }

                // 已在分类弹出层时再次点击则收起
                if (popTab == 1 && popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                    break;
                }

                // Once the tree is loaded, the columns are rebuilt only when switching from
                // another tab. A repeat tap while the panel is hidden just reopens it with its
                // current contents.
                if (cateState == 1) { // 分类

                    if (popTab != 1) {

                        // Coming from the area tab, the right column still holds area children, so
                        // it is rebuilt on the category side.
                        if (popTab == 2) {

                            // If the top category is unchanged, cateChildren is reused without
                            // reparsing. When the cache is empty, the right column stays empty.
                            if (cateIndex == lastCateIndex) {
                                areaItems.clear();
                                if (cateChildren != null && cateChildren.size() != 0) {
                                    // The synthetic first row has id 0 and subCount as its count.
                                    // cateSubPos then picks the expanded row, with 0 meaning that
                                    // "全部" row.
                                    Category c = new Category(0, "全部", subCount, false);
                                    areaItems.add(c);
                                    areaItems.addAll(cateChildren);
                                    areaItems.get(cateSubPos).setExpanded(true);
                                }
                            } else {

                                lastCateIndex = cateIndex;

                                // Row 0 ("全部分类") and categories without children leave the right
                                // column empty.
                                if (cateIndex == 0 || !categoryItems.get(cateIndex).isHasChildren()) {
                                    areaItems.clear();
                                    areaAdapter.notifyDataSetChanged();
                                } else {
                                    try {
                                        if (cateChildren == null) {
                                            cateChildren = new ArrayList();
                                        } else {
                                            cateChildren.clear();
                                        }

                                        // cateIndex-1 converts the display row to the JSON index,
                                        // so row 2 reads categoryJson[1].childrens.
                                        JSONArray categoryArray = categoryJson.getJSONObject(cateIndex - 1).getJSONArray("childrens");
                                        int len = categoryArray.length();
                                        JSONObject subC = null;
                                        Category categoryBean = null;
                                        subCount = 0;

                                        for (int j = 0; j < len; j++) {
                                            subC = categoryArray.getJSONObject(j);
                                            categoryBean = new Category();
                                            categoryBean.setId(subC.getInt("id"));
                                            categoryBean.setName(subC.getString("name"));
                                            categoryBean.setCount(subC.getInt("count"));
                                            subCount += subC.getInt("count");
                                            cateChildren.add(categoryBean);
                                        }

                                        areaItems.clear();
                                        Category c = new Category(0, "全部", subCount, false);
                                        areaItems.add(c);
                                        areaItems.addAll(cateChildren);
                                        areaItems.get(cateSubPos).setExpanded(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            areaAdapter.notifyDataSetChanged();
                        }

                        // 加载分类
                        progressBar.setVisibility(View.GONE);

                        // The left column is rebuilt as the synthetic "全部分类" row carrying
                        // totalCount, followed by categoryList. cateChecked sets that row's
                        // checked flag.
                        categoryItems.clear();
                        Category cate = new Category(0, "全部分类", totalCount, cateChecked);
                        categoryItems.add(cate);
                        categoryItems.addAll(categoryList);

                        // 默认全不选中
                        for (Category category : categoryItems) {
                            category.setExpanded(false);
                        }

                        // Only the selected row is expanded afterwards. cateIndex must be below
                        // categoryItems.size() or get throws.
                        categoryItems.get(cateIndex).setExpanded(true);
                        categoryAdapter.notifyDataSetChanged();

                        // Until itemHeight is non-zero the columns keep their current height.
                        if (itemHeight != 0) {
                            // Panel height is rows times itemHeight, capped at 3/5 of the screen
                            // height. With itemHeight 100, a 1920 screen and 15 rows, 1500 ≥ 1152
                            // gives 1152; with 8 rows it is 800.
                            if (itemHeight * categoryItems.size() >= (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)) {
                                popLayoutParams.height = (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5);
                            } else {
                                popLayoutParams.height = itemHeight * categoryItems.size();
                            }
                            // Both columns get the same params object, so they always share one
                            // height.
                            leftList.setLayoutParams(popLayoutParams);
                            rightList.setLayoutParams(popLayoutParams);
                        }
                    }

                } else if (cateState == 2) {

                    categoryItems.clear();
                    categoryAdapter.notifyDataSetChanged();

                    boolean isNet = NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance());

                    if (isNet) {
                        // loadCategories resets cateState to 0, so the next tap shows the spinner
                        // until a new result arrives.
                        loadCategories(cityId);
                    }

                } else {
                    // State 0 means the request is still in flight, so only the spinner is shown
                    // inside the panel.
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Every path that does not toggle the panel closed leaves it open.
                if (popLayout.getVisibility() == View.GONE) {
                    popLayout.setVisibility(View.VISIBLE);
                }

                // popTab is assigned last, so the checks above compared against the previously
                // open tab.
                popTab = 1;
                break;

            // The area tab follows the same steps as the category tab, using areaIndex, areaPos,
            // localChildren, areaJson and areaState.
            case R.id.allLocalTv:

                if (sortPopLayout.getVisibility() == View.VISIBLE) {
                    sortPopLayout.setVisibility(View.GONE);
                }

                if (popTab == 2 && popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                    break;
                }

                if (areaState == 1) {

                    if (popTab != 2) {

                        if (popTab == 1) {

                            // If the area index is unchanged, localChildren is reused. When the
                            // cache is empty, the right column stays empty.
                            if (areaIndex == lastAreaIndex) {
                                areaItems.clear();
                                if (localChildren != null && localChildren.size() != 0) {
                                    Category c = new Category(0, "全部", subCount, false);
                                    areaItems.add(c);
                                    areaItems.addAll(localChildren);
                                    areaItems.get(areaPos).setExpanded(true);
                                }
                            } else {

                                lastAreaIndex = areaIndex;

                                // Index 0, or a categoryItems row without children, empties the
                                // right column instead of parsing.
                                if (areaIndex == 0 || !categoryItems.get(areaIndex).isHasChildren()) {
                                    areaItems.clear();
                                    areaAdapter.notifyDataSetChanged();
                                } else {
                                    lastAreaIndex = areaIndex;
                                    try {
                                        if (localChildren == null) {
                                            localChildren = new ArrayList();
                                        } else {
                                            localChildren.clear();
                                        }

                                        // areaIndex-1 converts the display row to the JSON index,
                                        // so row 4 reads areaJson[3].childrens.
                                        JSONArray areaArray = areaJson.getJSONObject(areaIndex - 1).getJSONArray("childrens");
                                        int len = areaArray.length();
                                        JSONObject subA = null;
                                        Category areaBean = null;
                                        subCount = 0;

                                        for (int j = 0; j < len; j++) {
                                            subA = areaArray.getJSONObject(j);
                                            areaBean = new Category();
                                            areaBean.setId(subA.getInt("id"));
                                            areaBean.setName(subA.getString("name"));
                                            areaBean.setCount(subA.getInt("count"));
                                            subCount += subA.getInt("count");
                                            localChildren.add(areaBean);
                                        }

                                        areaItems.clear();
                                        Category a = new Category(0, "全部", subCount, false);
                                        areaItems.add(a);
                                        areaItems.addAll(localChildren);
                                        areaItems.get(areaPos).setExpanded(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            areaAdapter.notifyDataSetChanged();
                        }

                        // 加载区域
                        progressBar.setVisibility(View.GONE);

                        // The left column becomes the synthetic "全部区域" row carrying
                        // totalAreaCount, followed by areaSource. areaChecked sets that row's
                        // checked flag.
                        categoryItems.clear();
                        Category area = new Category(0, "全部区域", totalAreaCount, areaChecked);
                        categoryItems.add(area);
                        categoryItems.addAll(areaSource);

                        for (Category category : categoryItems) {
                            category.setExpanded(false);
                        }

                        // Only the selected area row is expanded, and areaIndex must be within
                        // categoryItems.
                        categoryItems.get(areaIndex).setExpanded(true);
                        categoryAdapter.notifyDataSetChanged();

                        if (itemHeight != 0) {
                            if (itemHeight * categoryItems.size() >= (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)) {
                                popLayoutParams.height = (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5);
                            } else {
                                popLayoutParams.height = itemHeight * categoryItems.size();
                            }
                            leftList.setLayoutParams(popLayoutParams);
                            rightList.setLayoutParams(popLayoutParams);
                        }

                        // With an area selected, the right column is parsed again from areaJson
                        // after the left column is built. This happens on every switch into this
                        // tab with the tree loaded, so the right column follows areaIndex and
                        // areaPos. With index 0 it keeps what the earlier steps left.
                        if (areaIndex != 0) {
                            try {
                                if (localChildren == null) {
                                    localChildren = new ArrayList();
                                } else {
                                    localChildren.clear();
                                }

                                JSONArray areaArray = areaJson.getJSONObject(areaIndex - 1).getJSONArray("childrens");
                                int len = areaArray.length();
                                JSONObject subA = null;
                                Category areaBean = null;
                                subCount = 0;

                                for (int j = 0; j < len; j++) {
                                    subA = areaArray.getJSONObject(j);
                                    areaBean = new Category();
                                    areaBean.setId(subA.getInt("id"));
                                    areaBean.setName(subA.getString("name"));
                                    areaBean.setCount(subA.getInt("count"));
                                    subCount += subA.getInt("count");
                                    localChildren.add(areaBean);
                                }

                                areaItems.clear();
                                Category a = new Category(0, "全部", subCount, false);
                                areaItems.add(a);
                                areaItems.addAll(localChildren);
                                areaItems.get(areaPos).setExpanded(true);
                                areaAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                } else if (areaState == 2) {

                    categoryItems.clear();
                    categoryAdapter.notifyDataSetChanged();

                    boolean isNet = NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance());

                    if (isNet) {
                        // loadAreas resets areaState to 0, so the spinner covers the retry.
                        loadAreas();
                    }

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (popLayout.getVisibility() == View.GONE) {
                    popLayout.setVisibility(View.VISIBLE);
                }

                popTab = 2;
                break;

            // If the category or area panel is open, it is swapped for the sort panel; otherwise
            // the sort panel toggles. popTab is left unchanged either way.
            case R.id.sortTv:

                if (popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                    sortPopLayout.setVisibility(View.VISIBLE);
                    break;
                }

                if (sortPopLayout.getVisibility() == View.VISIBLE) {
                    sortPopLayout.setVisibility(View.GONE);
                } else {
                    sortPopLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pointgoods);

        // This must run first, because it creates the lists the adapters below are built on and
        // loads cityId for the requests at the end of onCreate.
        resetState();

        this.containerView = findViewById(R.id.containerView);
        this.pullListView = (XListView) findViewById(R.id.pulltorefreshLv);
        this.pullListView.setVisibility(View.GONE);
        this.pullListView.setPullLoadEnable(true);
        this.pullListView.setXListViewListener(new PointGoodsRefreshListener(this));
        this.pullListView.setOnItemClickListener(new PointGoodsItemClickListener(this));
        goodsAdapter = new GoodsAdapter(KuLifeApplication.getInstance(), goodsList);
        this.pullListView.setAdapter(goodsAdapter);

        backIv = (ImageView) findViewById(R.id.back_iv46);

        categoryTab = (TextView) findViewById(R.id.allCateTv);
        areaTab = (TextView) findViewById(R.id.allLocalTv);
        sortTab = (TextView) findViewById(R.id.sortTv);
        searchIv = (ImageView) findViewById(R.id.searchIv4);

        backIv.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        areaTab.setOnClickListener(this);
        sortTab.setOnClickListener(this);
        // The tab's initial text sortLabels[0] matches the default order sortKeys[0] set by
        // resetState.
        sortTab.setText(sortLabels[0]);
        searchIv.setOnClickListener(this);

        popLayout = findViewById(R.id.popLayout);
        sortPopLayout = findViewById(R.id.popLayout2);

        // Taps on the panel backgrounds go to separate listeners that receive this activity.
        popLayout.setOnClickListener(new PointGoodsHidePanelListener(this));

        sortPopLayout.setOnClickListener(new PointGoodsHideBannerListener(this));

        progressBar = (RelativeLayout) popLayout.findViewById(R.id.progressbar);
        loadingRelative = (RelativeLayout) findViewById(R.id.loading_relative);
        loadingText = (TextView) findViewById(R.id.loading_tv);

        leftList = (ListView) popLayout.findViewById(R.id.left_lv);
        rightList = (ListView) popLayout.findViewById(R.id.right_lv);

        // The left column is fixed at half the screen width, with height following content.
        leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A global layout listener on leftList receives this activity. itemHeight is 0 until set,
        // and onClick sizes the panel only once it is non-zero.
        leftList.getViewTreeObserver().addOnGlobalLayoutListener(new PointGoodsLayoutListener(this));

        // 布局参数：
        popLayoutParams = new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        orderList = (ListView) sortPopLayout.findViewById(R.id.order_lv);

        orderList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        categoryAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), categoryItems, true);
        leftList.setAdapter(categoryAdapter);

        areaAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), areaItems, true);
        rightList.setAdapter(areaAdapter);

        sortAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), sortLabels);
        orderList.setAdapter(sortAdapter);
        leftList.setOnItemClickListener(new PointGoodsCategoryClick(this));
        rightList.setOnItemClickListener(new PointGoodsSubCategoryClick(this));
        orderList.setOnItemClickListener(new PointGoodsSortClick(this));
        // The three requests run independently and their responses may arrive in any order.
        // cateState and areaState record the outcome of the two trees.
        loadGoods();
        loadCategories(cityId);
        loadAreas();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PG");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PG");
    }
}
