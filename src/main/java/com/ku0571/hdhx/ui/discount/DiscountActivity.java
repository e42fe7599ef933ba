/*
 * Shows a paged list of deals filtered by category, area and sort order, with two dropdown panels:
 * popLayout holds a two-column picker for categories or areas, and popLayout2 holds the sort list.
 * onCreate reads the current selection from KuLifeApplication, which intent extras override when
 * type is banner. It then sends three requests: the first deal page, the category tree and the
 * area tree, whose listener classes receive this activity. Both picker modes share allCateInfos as
 * the left column and sub_cateInfos as the right column. clickType records which mode last filled
 * them, so a tab tap rebuilds both lists only when the mode changes.
 */
package com.ku0571.hdhx.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DropdownLeftAdapter;
import com.ku0571.hdhx.adapter.DropdownRightAdapter;
import com.ku0571.hdhx.adapter.DropdownOrderAdapter;
import com.ku0571.hdhx.adapter.MixedListAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.arview.ARActivity;
import com.ku0571.hdhx.model.Category;
import com.ku0571.hdhx.model.Deal;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountActivity extends Activity implements View.OnClickListener {
    /**
     * Static reference to the most recently created instance; it is assigned in onCreate and
     * nothing here clears it.
     */
    public static Activity activeInstance;
    // State of the category tree request: 1 shows the list, 2 requests it again
    int cateLoadState;
    // State of the area tree request: 1 shows the list, 2 requests it again
    int localLoadState;
    // Which popup list is shown: 1 categories, 2 areas
    int clickType;
    /**
     * Left row in category mode whose children are cached in sub_localInfos. When it equals
     * currentPage, reopening the category tab reuses that cache instead of parsing cateJsonArray
     * again.
     */
    int tempcheckCatePage;
    /**
     * Right-column row marked expanded in category mode; row 0 of the right column is always the
     * synthetic 全部 row.
     */
    int tempCheckCateSubPage;
    /**
     * Selected left row in category mode. Row 0 is the synthetic 全部 row, so row n maps to element
     * n - 1 of cateJsonArray; for example, row 3 reads element 2.
     */
    int currentPage;
    /**
     * Left row in area mode whose children are cached in localSubItems; it is compared with
     * currentLocalPage just as tempcheckCatePage is compared with currentPage.
     */
    int tempcheckLocalPage;
    /**
     * Right-column row marked expanded in area mode; row 0 is the synthetic 全部 row.
     */
    int tempCheckLocalSubPage;
    /**
     * Selected left row in area mode. Row 0 is the synthetic 全城 row, so row n maps to element n -
     * 1 of localJsonArray.
     */
    int currentLocalPage;
    RelativeLayout loadingRelative;
    /**
     * Spinner inside popLayout that is shown when a tab is tapped while its tree request is still
     * in state 0.
     */
    RelativeLayout progressbar;
    ListView left_lv;
    ListView right_lv;
    private ListView mOrderLv;
    /**
     * Count placed on the synthetic 全部 row that heads the category left column.
     */
    int allCateCount;
    /**
     * Count placed on the synthetic 全城 row that heads the area left column.
     */
    int cateAllLocalCount;
    /**
     * Sum of the count fields of the children parsed most recently; children with counts 3 and 5
     * leave 8.
     */
    int infosSize;
    /**
     * Category id sent as category_id with both the deal list request and the area tree request.
     */
    int topCateId;
    String parenId;
    /**
     * City or area id sent as city_id with both the deal list request and the category tree
     * request.
     */
    String where;
    /**
     * Value from sortId sent as order; its text label sits at the same index of text.
     */
    String order;
    /**
     * Sent as sort when not null: asc for distance, desc for the other orders.
     */
    String sortType;
    /**
     * One LayoutParams object, half the screen wide, assigned to both picker lists so that they
     * always share the same height.
     */
    LinearLayout.LayoutParams itemParams;
    /**
     * Height of one picker row. While it is 0, opening a tab leaves the list heights as they are.
     */
    int itemHeight;
    TextView loading_Tv;
    /**
     * Left row matched by restoreCateLocalState. The value -1 means no match, and onClick puts it
     * back to -1 after each use so the next search starts clean.
     */
    private int selecteItem;
    private Response.Listener mShopListener;
    /**
     * Passed to VolleyRequests.getWithView on first-page loads and replaced by the view that call
     * returns.
     */
    View containerView;
    /**
     * Its bottom edge gives the top offset used when the picker lists scroll to the selected rows.
     */
    View anchor21;
    /**
     * Passed as the last constructor argument of the category mode's synthetic 全部 row.
     */
    boolean isFirstLevelCateSelected;
    /**
     * Passed as the last constructor argument of the area mode's synthetic 全城 row.
     */
    boolean isFirstLevelLocalSelected;
    XListView shopListView;
    MixedListAdapter shopAdapter;
    /**
     * Backing list of shopAdapter. initData creates it only when it is null and otherwise clears
     * it in place.
     */
    ArrayList<Deal> shopList;
    TextView allCateTv;
    TextView allLocalTv;
    TextView sortTextView;
    TextView discount_title;
    private ImageView locationIv;
    private ImageView searchIv2;
    private ImageView back_iv;
    View popLayout;
    View popLayout2;
    DropdownLeftAdapter mCateleftAdapter;
    DropdownRightAdapter mCaterightAdapter;
    DropdownOrderAdapter mOrderAdapter;
    /**
     * Left-column data for both picker modes: a synthetic first row followed by cateInfos or
     * localInfos, depending on clickType.
     */
    List<Category> allCateInfos;
    /**
     * Right-column data: a synthetic 全部 row followed by the children of the selected left row, or
     * empty when that row has none.
     */
    List<Category> sub_cateInfos;
    /**
     * Top-level categories; each tab switch copies them into allCateInfos after the synthetic row.
     */
    List cateInfos;
    /**
     * Cached children of the category row tempcheckCatePage, used again when the same row is
     * reopened.
     */
    List sub_localInfos;
    /**
     * Top-level areas; each tab switch copies them into allCateInfos after the synthetic row.
     */
    List localInfos;
    /**
     * Cached children of the area row tempcheckLocalPage.
     */
    List localSubItems;
    /**
     * Raw category tree. Each element's childrens array is parsed on demand into Category rows,
     * using index = left row - 1.
     */
    JSONArray cateJsonArray;
    /**
     * Raw area tree, indexed the same way as cateJsonArray.
     */
    JSONArray localJsonArray;
    /**
     * Page number of the deal list. Page 1 loads with a visible loading view; later pages load
     * silently.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Order keys; KuLifeApplication.getSelectedId() indexes this array and text, so it must stay
     * between 0 and 2.
     */
    String[] sortId = {"distance", "update", "view"};
    String[] text = {"离我最近", "最新发布", "人气最高"};
    /**
     * Set by the first initLocalSelection call, so that the default area row is picked only once.
     */
    private boolean regionInit = false;

    /**
     * Resets the selection state and reads the current filter from KuLifeApplication. onCreate
     * calls it before the adapters are built because they are handed these same list objects.
     */
    private void initData() {
        if (this.shopList == null) {
            this.shopList = new ArrayList();
        } else {
            this.shopList.clear();
        }
        if (this.allCateInfos == null) {
            this.allCateInfos = new ArrayList();
        } else {
            this.allCateInfos.clear();
        }
        if (this.sub_cateInfos == null) {
            this.sub_cateInfos = new ArrayList();
        } else {
            this.sub_cateInfos.clear();
        }
        if (this.cateInfos != null) {
            this.cateInfos.clear();
        }
        if (this.localInfos != null) {
            this.localInfos.clear();
        }
        this.pageIndex = 1;
        this.cateLoadState = 0;
        this.localLoadState = 0;
        this.selecteItem = -1;
        this.clickType = 0;
        this.tempCheckLocalSubPage = 0;
        this.tempcheckLocalPage = 0;
        this.tempCheckCateSubPage = 0;
        this.tempcheckCatePage = 0;
        this.infosSize = 0;
        this.cateAllLocalCount = 0;
        this.allCateCount = 0;
        // A category id of 0 falls back to the parent id. For example, categoryId 0 with parent 7
        // gives topCateId 7.
        if (KuLifeApplication.getInstance().getCategoryId() == 0) {
            this.topCateId = KuLifeApplication.getInstance().getParentCategoryId();
        } else {
            this.topCateId = KuLifeApplication.getInstance().getCategoryId();
        }
        this.parenId = KuLifeApplication.getInstance().getCategoryKey();
        // With no area id in the app state, the city id saved in the user preferences is used.
        if (KuLifeApplication.getInstance().getAreaId() == null) {
            this.where = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "cityid");
        } else {
            this.where = KuLifeApplication.getInstance().getAreaId();
        }
        // For example, a selected id of 1 gives update as the order and desc as the sort; only
        // distance sorts ascending.
        this.order = this.sortId[KuLifeApplication.getInstance().getSelectedId()];
        if ("distance".equals(this.order)) {
            this.sortType = "asc";
        } else {
            this.sortType = "desc";
        }
    }

    /**
     * Requests the category tree for the given city with counts. Setting cateLoadState to 0 first
     * makes a later tap on the category tab show the progress bar instead of stale lists.
     */
    final void checkLocal(String id) {
        this.cateLoadState = 0;
        HashMap map = new HashMap();
        map.put("city_id", String.valueOf(id));
        map.put("is_count", "1");
        map.put("type", "5");
        VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.categoryTreeUrl, map), new CateTreeListener(this), new CateTreeErrorListener(this));
    }

    /**
     * Parses the children of left row position from array into subInfos and sums their counts into
     * infosSize. Because row 0 is synthetic, the JSON element read is position - 1. The right
     * adapter is notified even when the row has no children.
     */
    final void loadSubInfos(JSONArray array, int position, int subPosition, List subInfos) {
        this.isFirstLevelLocalSelected = false;
        this.isFirstLevelCateSelected = false;
        // With an empty left column there is no row to check, so nothing is parsed or notified.
        if (this.allCateInfos != null && this.allCateInfos.size() != 0) {
            if (((Category) this.allCateInfos.get(position)).isHasChildren()) {
                try {
                    if (subInfos == null) {
                        subInfos = new ArrayList();
                    } else {
                        subInfos.clear();
                    }
                    // Any JSON failure jumps to the catch below; children added before the failure
                    // stay in subInfos.
                    JSONArray s_j = array.getJSONObject(position - 1).getJSONArray("childrens");
                    int len = s_j.length();
                    this.infosSize = 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject s_obj = s_j.getJSONObject(i);
                        Category s_bean = new Category();
                        s_bean.setId(s_obj.getInt("id"));
                        s_bean.setName(s_obj.getString("name"));
                        s_bean.setLabel(s_obj.getString("code"));
                        s_bean.setCount(s_obj.getInt("count"));
                        this.infosSize += s_obj.getInt("count");
                        subInfos.add(s_bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.mCaterightAdapter != null) {
                this.mCaterightAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the selection kept on KuLifeApplication, so a later initData sees category id 0, a
     * null area id and sort index 0. Both the back button and the back key call it before
     * finishing.
     */
    private void clearCache() {
        KuLifeApplication.getInstance().setCategoryName(null);
        KuLifeApplication.getInstance().setCategoryId(0);
        KuLifeApplication.getInstance().setSelectedStoreId(0);
        KuLifeApplication.getInstance().setSortType(0);
        KuLifeApplication.getInstance().setSelectedId(0);
        KuLifeApplication.getInstance().setAreaId(null);
    }

    /**
     * Finds the left row whose name equals title and makes it the selected category. With no
     * match, row 0 is selected. With a match and a non-zero category id, the right list is rebuilt
     * and the row named like the category name is marked.
     */
    final void restoreCateLocalState(String title) {
        // This lookup runs only for a non-null title; a null title selects row 0 and empties the
        // right column.
        if (title != null) {
            if (this.allCateInfos != null) {
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= this.allCateInfos.size()) {
                        break;
                    } else if (title.equals(((Category) this.allCateInfos.get(i2)).getName())) {
                        this.selecteItem = i2;
                        this.currentPage = this.selecteItem;
                        this.tempcheckCatePage = this.selecteItem;
                        break;
                    } else {
                        i = i2 + 1;
                    }
                }
            }
            // selecteItem is still -1 here only when no name matched, because initData and onClick
            // both leave it at -1 before this method runs.
            if (this.selecteItem == -1) {
                this.selecteItem = 0;
                this.currentPage = 0;
                this.tempcheckCatePage = 0;
            } else if (KuLifeApplication.getInstance().getCategoryId() != 0) {
                // Row 0 is the synthetic 全部 row, which has no children, so the right column is
                // left empty.
                if (this.selecteItem == 0) {
                    this.sub_cateInfos.clear();
                } else {
                    try {
                        if (this.sub_localInfos == null) {
                            this.sub_localInfos = new ArrayList();
                        } else {
                            this.sub_localInfos.clear();
                        }
                        // Element selecteItem - 1 of the tree is read because the left column
                        // starts with one synthetic row.
                        JSONArray s_j = this.cateJsonArray.getJSONObject(this.selecteItem - 1).getJSONArray("childrens");
                        int len = s_j.length();
                        this.infosSize = 0;
                        for (int i2 = 0; i2 < len; i2++) {
                            JSONObject s_obj = s_j.getJSONObject(i2);
                            Category s_bean = new Category();
                            s_bean.setId(s_obj.getInt("id"));
                            s_bean.setName(s_obj.getString("name"));
                            s_bean.setLabel(s_obj.getString("code"));
                            s_bean.setCount(s_obj.getInt("count"));
                            this.infosSize += s_obj.getInt("count");
                            this.sub_localInfos.add(s_bean);
                        }
                        this.sub_cateInfos.clear();
                        // The right column starts with its own 全部 row, which carries the count of
                        // the chosen left row, followed by the parsed children.
                        this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.selecteItem)).getCount(), false));
                        this.sub_cateInfos.addAll(this.sub_localInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.sub_cateInfos != null) {
                        for (int i3 = 0; i3 < this.sub_cateInfos.size(); i3++) {
                            // Finds the right row whose name equals the stored category name. If
                            // none matches, tempCheckCateSubPage keeps its earlier value.
                            if (KuLifeApplication.getInstance().getCategoryName().equals(((Category) this.sub_cateInfos.get(i3)).getName())) {
                                this.tempCheckCateSubPage = i3;
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            this.selecteItem = 0;
            this.currentPage = 0;
            this.tempcheckCatePage = 0;
            this.sub_cateInfos.clear();
        }
    }

    /**
     * Requests the area tree under the parent city id stored in preferences, filtered by
     * topCateId. Setting localLoadState to 0 first makes the area tab show the progress bar until
     * that state changes.
     */
    final void loadCateLocal() {
        this.localLoadState = 0;
        HashMap map = new HashMap();
        map.put("id", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "parentcityid"));
        map.put("is_count", "1");
        map.put("category_id", String.valueOf(this.topCateId));
        map.put("type", "5");
        VolleyRequests.getWithError(this, UrlBuilder.buildUrl(ApiUrls.cityTreeUrl, map), new LocalTreeListener(this), new LocalTreeErrorListener(this));
    }

    /**
     * Requests one page of deals for the current category, area and order. Both dropdown panels
     * are hidden first so the list is visible while it loads.
     */
    final void loadShops() {
        if (this.popLayout != null) {
            this.popLayout.setVisibility(8);
        }
        if (this.popLayout2 != null) {
            this.popLayout2.setVisibility(8);
        }
        HashMap map = new HashMap();
        // The preference key longitute is read exactly as written; renaming it here alone would
        // make this lookup miss the value stored under that key.
        map.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
        map.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
        map.put("page_index", String.valueOf(this.pageIndex));
        map.put("page_size", String.valueOf(this.pageSize));
        map.put("category_id", String.valueOf(this.topCateId));
        map.put("city_id", String.valueOf(this.where));
        map.put("order", this.order);
        if (this.sortType != null) {
            map.put("sort", this.sortType);
        }
        // The first page loads through getWithView, which takes and returns containerView, and
        // pull-to-load-more is switched back on. Any later page is fetched silently with the same
        // listener.
        if (this.pageIndex == 1) {
            this.containerView = VolleyRequests.getWithView(this, UrlBuilder.buildUrl(ApiUrls.shopListUrl, map), this.mShopListener, this.containerView);
            if (this.shopListView != null) {
                this.shopListView.setPullLoadEnable(true);
                return;
            }
            return;
        }
        VolleyRequests.getSilently(this, UrlBuilder.buildUrl(ApiUrls.shopListUrl, map), this.mShopListener);
    }

    // Selects the area matching the current city id once
    final void initLocalSelection() {
        // After the first call every later call returns at once, so a row the user picks
        // afterwards is not overwritten.
        if (!this.regionInit) {
            this.regionInit = true;
            if (this.allCateInfos != null) {
                for (int i = 0; i < this.allCateInfos.size(); i++) {
                    // Ids are compared as strings: with where "12", the left row whose id is 12
                    // (say row 4) becomes both currentLocalPage and tempcheckLocalPage.
                    if (String.valueOf(((Category) this.allCateInfos.get(i)).getId()).equals(this.where)) {
                        this.currentLocalPage = i;
                        this.tempcheckLocalPage = i;
                        return;
                    }
                }
            }
        }
    }

    // Points the arrow of the opened tab up and the others down
    private void updateArrowIcons() {
        // A visibility of 0 means VISIBLE. The opened tab gets the up arrow, chosen by clickType
        // for popLayout; popLayout2 belongs to the sort tab.
        if (this.popLayout != null && this.popLayout.getVisibility() == 0) {
            if (this.clickType == 1 && this.allCateTv != null) {
                this.allCateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_uparraw, 0);
                this.allLocalTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
            } else if (this.clickType == 2 && this.allLocalTv != null) {
                this.allLocalTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_uparraw, 0);
                this.allCateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
            }
            if (this.sortTextView != null) {
                this.sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);
            }
        } else if (this.popLayout2 != null && this.popLayout2.getVisibility() == 0) {
            if (this.allCateTv != null) {
                this.allCateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
            }
            if (this.allLocalTv != null) {
                this.allLocalTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
            }
            if (this.sortTextView != null) {
                this.sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_uparraw, 0);
            }
        } else {
            if (this.allCateTv != null) {
                this.allCateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cate_icon, 0, R.drawable.location_arraw, 0);
            }
            if (this.allLocalTv != null) {
                this.allLocalTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.local_icon, 0, R.drawable.location_arraw, 0);
            }
            if (this.sortTextView != null) {
                this.sortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_icon, 0, R.drawable.location_arraw, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including back, is ignored when there is no network, apart from a short
        // toast.
        if (!NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.error_network_txt, 0).show();
        } else {
            switch (view.getId()) {
                // Closes this screen and also the current ARActivity if there is one, after
                // resetting the shared selection.
                case R.id.back_iv47:
                    clearCache();
                    finish();
                    if (ARActivity.currentActivity != null) {
                        ARActivity.currentActivity.finish();
                    }
                    break;
                case R.id.searchIv2:
                    startActivity(new Intent(this, Search.class));
                    break;
                case R.id.locationIv:
                    // Sets ARActivity.firstResume to true before starting ARActivity.
                    ARActivity.firstResume = true;
                    startActivity(new Intent(this, ARActivity.class));
                    break;
                case R.id.allCateTv:
                    // Only one panel is shown at a time, so the sort panel is hidden (8 means
                    // GONE) before the picker opens.
                    if (this.popLayout2.getVisibility() == 0) {
                        this.popLayout2.setVisibility(8);
                    }
                    // A second tap on the open category tab closes the panel without rebuilding
                    // anything.
                    if (this.clickType == 1 && this.popLayout.getVisibility() == 0) {
                        this.popLayout.setVisibility(8);
                        break;
                    }
                    if (this.cateLoadState == 1) {
                        // Rebuilding is needed only when the lists were last filled for another
                        // mode (clickType 2) or never filled (clickType 0).
                        if (this.clickType != 1) {
                            if (this.clickType == 2) {
                                // The selected category row is unchanged since the last visit, so
                                // its cached children are put back instead of being parsed again.
                                if (this.currentPage == this.tempcheckCatePage) {
                                    // This refill runs only for a non-null empty list; a non-empty
                                    // list is rebuilt a few lines further down in any case.
                                    if (this.allCateInfos != null && this.allCateInfos.size() == 0) {
                                        this.allCateInfos.clear();
                                        this.allCateInfos.add(new Category(0, "全部", this.allCateCount, false));
                                        this.allCateInfos.addAll(this.cateInfos);
                                    }
                                    this.sub_cateInfos.clear();
                                    if (this.sub_localInfos != null && this.sub_localInfos.size() != 0) {
                                        this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.tempcheckCatePage)).getCount(), false));
                                        this.sub_cateInfos.addAll(this.sub_localInfos);
                                        ((Category) this.sub_cateInfos.get(this.tempCheckCateSubPage)).setExpanded(true);
                                    }
                                } else {
                                    // The selected row has changed, so the cache is re-keyed to
                                    // it. Row 0 and rows without children get an empty right
                                    // column.
                                    this.tempcheckCatePage = this.currentPage;
                                    if (this.currentPage != 0 && ((Category) this.allCateInfos.get(this.currentPage)).isHasChildren()) {
                                        try {
                                            if (this.sub_localInfos == null) {
                                                this.sub_localInfos = new ArrayList();
                                            } else {
                                                this.sub_localInfos.clear();
                                            }
                                            // The JSON index is currentPage - 1 because the left
                                            // column starts with one synthetic row.
                                            JSONArray s_j = this.cateJsonArray.getJSONObject(this.currentPage - 1).getJSONArray("childrens");
                                            int len = s_j.length();
                                            this.infosSize = 0;
                                            for (int i = 0; i < len; i++) {
                                                JSONObject s_obj = s_j.getJSONObject(i);
                                                Category s_bean = new Category();
                                                s_bean.setId(s_obj.getInt("id"));
                                                s_bean.setName(s_obj.getString("name"));
                                                s_bean.setLabel(s_obj.getString("code"));
                                                s_bean.setCount(s_obj.getInt("count"));
                                                this.infosSize += s_obj.getInt("count");
                                                this.sub_localInfos.add(s_bean);
                                            }
                                            this.sub_cateInfos.clear();
                                            this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.tempcheckCatePage)).getCount(), false));
                                            this.sub_cateInfos.addAll(this.sub_localInfos);
                                            ((Category) this.sub_cateInfos.get(this.tempCheckCateSubPage)).setExpanded(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        this.sub_cateInfos.clear();
                                        this.mCaterightAdapter.notifyDataSetChanged();
                                    }
                                }
                                this.mCaterightAdapter.notifyDataSetChanged();
                            }
                            // The tree has loaded, so the spinner is hidden and the left column is
                            // rebuilt: the 全部 row with allCateCount, then every top-level
                            // category.
                            this.progressbar.setVisibility(8);
                            this.allCateInfos.clear();
                            this.allCateInfos.add(new Category(0, "全部", this.allCateCount, this.isFirstLevelCateSelected));
                            this.allCateInfos.addAll(this.cateInfos);
                            if (this.allCateInfos.size() != 0) {
                                for (Category h_cate : (List<Category>) this.allCateInfos) {
                                    h_cate.setExpanded(false);
                                }
                                ((Category) this.allCateInfos.get(this.currentPage)).setExpanded(true);
                                this.mCateleftAdapter.notifyDataSetChanged();
                            }
                            // Height is row height × row count, capped at three fifths of the
                            // screen. For example, rows of 100 px, 12 rows and a 1920 px screen
                            // give 1200 against a cap of 1152, so 1152 is used.
                            if (this.itemHeight != 0) {
                                if (this.itemHeight * this.allCateInfos.size() >= (KuLifeApplication.getInstance().getScreenHeight() * 3) / 5) {
                                    this.itemParams.height = (KuLifeApplication.getInstance().getScreenHeight() * 3) / 5;
                                } else {
                                    this.itemParams.height = this.itemHeight * this.allCateInfos.size();
                                }
                                this.left_lv.setLayoutParams(this.itemParams);
                                this.right_lv.setLayoutParams(this.itemParams);
                            }
                        }
                        // Selects the left row named like the parent category. This leaves
                        // selecteItem at the matched index or at 0, so the block below always
                        // runs.
                        restoreCateLocalState(KuLifeApplication.getInstance().getParentCategoryName());
                        if (this.selecteItem != -1) {
                            for (Category cate : (List<Category>) this.allCateInfos) {
                                cate.setExpanded(false);
                            }
                            ((Category) this.allCateInfos.get(this.selecteItem)).setExpanded(true);
                            this.mCateleftAdapter.notifyDataSetChanged();
                            // Resetting to -1 lets the next restoreCateLocalState call tell "no
                            // match" apart from a real match.
                            this.selecteItem = -1;
                            // The right column is rebuilt from the row at currentPage, which
                            // restoreCateLocalState set to the same index as selecteItem when a
                            // name matched.
                            if (((Category) this.allCateInfos.get(this.currentPage)).isHasChildren()) {
                                try {
                                    if (this.sub_localInfos == null) {
                                        this.sub_localInfos = new ArrayList();
                                    } else {
                                        this.sub_localInfos.clear();
                                    }
                                    JSONArray s_j2 = this.cateJsonArray.getJSONObject(this.currentPage - 1).getJSONArray("childrens");
                                    int len2 = s_j2.length();
                                    this.infosSize = 0;
                                    for (int i2 = 0; i2 < len2; i2++) {
                                        JSONObject s_obj2 = s_j2.getJSONObject(i2);
                                        Category s_bean2 = new Category();
                                        s_bean2.setId(s_obj2.getInt("id"));
                                        s_bean2.setName(s_obj2.getString("name"));
                                        s_bean2.setLabel(s_obj2.getString("code"));
                                        s_bean2.setCount(s_obj2.getInt("count"));
                                        this.infosSize += s_obj2.getInt("count");
                                        this.sub_localInfos.add(s_bean2);
                                    }
                                    this.sub_cateInfos.clear();
                                    this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.currentPage)).getCount(), false));
                                    this.sub_cateInfos.addAll(this.sub_localInfos);
                                    ((Category) this.sub_cateInfos.get(this.tempCheckCateSubPage)).setExpanded(true);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // Only tempCheckCateSubPage stays expanded in the right column, and
                            // the adapter is told to redraw.
                            if (this.sub_cateInfos != null && this.sub_cateInfos.size() > 0) {
                                for (Category sub_cate : (List<Category>) this.sub_cateInfos) {
                                    sub_cate.setExpanded(false);
                                }
                                ((Category) this.sub_cateInfos.get(this.tempCheckCateSubPage)).setExpanded(true);
                                this.mCaterightAdapter.notifyDataSetChanged();
                            }
                            // Scrolls both lists so the selected rows start at the bottom edge of
                            // anchor21.
                            this.left_lv.setSelectionFromTop(this.tempcheckCatePage, this.anchor21.getBottom());
                            this.right_lv.setSelectionFromTop(this.tempCheckCateSubPage, this.anchor21.getBottom());
                        }
                    } else if (this.cateLoadState == 2) {
                        this.allCateInfos.clear();
                        this.mCateleftAdapter.notifyDataSetChanged();
                        if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
                            checkLocal(this.where);
                        }
                    } else {
                        // State 0 means the tree is still loading, so only the spinner is shown.
                        this.progressbar.setVisibility(0);
                    }
                    // 8 means GONE and 0 means VISIBLE; the panel is opened whichever load state
                    // applied.
                    if (this.popLayout.getVisibility() == 8) {
                        this.popLayout.setVisibility(0);
                    }
                    // clickType is set only now so that the checks above still see which mode the
                    // lists held before this tap.
                    this.clickType = 1;
                    updateArrowIcons();
                    break;
                // Mirrors the category tab, but for areas: it uses localInfos, localJsonArray and
                // localSubItems, with a 全城 first row.
                case R.id.allLocalTv:
                    if (this.popLayout2.getVisibility() == 0) {
                        this.popLayout2.setVisibility(8);
                    }
                    if (this.clickType == 2 && this.popLayout.getVisibility() == 0) {
                        this.popLayout.setVisibility(8);
                        break;
                    }
                    if (this.localLoadState == 1) {
                        if (this.clickType != 2) {
                            if (this.clickType == 1) {
                                // Same area row as last time, so the cached localSubItems are put
                                // back into the right column without parsing again.
                                if (this.currentLocalPage == this.tempcheckLocalPage) {
                                    this.sub_cateInfos.clear();
                                    if (this.localSubItems != null && this.localSubItems.size() != 0) {
                                        this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.tempcheckLocalPage)).getCount(), false));
                                        this.sub_cateInfos.addAll(this.localSubItems);
                                        ((Category) this.sub_cateInfos.get(this.tempCheckLocalSubPage)).setExpanded(true);
                                    }
                                } else {
                                    // The area row has changed, so the cache is re-keyed to it;
                                    // row 0 and rows without children leave the right column
                                    // empty.
                                    this.tempcheckLocalPage = this.currentLocalPage;
                                    if (this.currentLocalPage != 0 && ((Category) this.allCateInfos.get(this.currentLocalPage)).isHasChildren()) {
                                        this.tempcheckLocalPage = this.currentLocalPage;
                                        try {
                                            if (this.localSubItems == null) {
                                                this.localSubItems = new ArrayList();
                                            } else {
                                                this.localSubItems.clear();
                                            }
                                            JSONArray s_j3 = this.localJsonArray.getJSONObject(this.currentLocalPage - 1).getJSONArray("childrens");
                                            int len3 = s_j3.length();
                                            this.infosSize = 0;
                                            for (int i3 = 0; i3 < len3; i3++) {
                                                JSONObject s_obj3 = s_j3.getJSONObject(i3);
                                                Category s_bean3 = new Category();
                                                s_bean3.setId(s_obj3.getInt("id"));
                                                s_bean3.setName(s_obj3.getString("name"));
                                                s_bean3.setLabel(s_obj3.getString("code"));
                                                s_bean3.setCount(s_obj3.getInt("count"));
                                                this.infosSize += s_obj3.getInt("count");
                                                this.localSubItems.add(s_bean3);
                                            }
                                            this.sub_cateInfos.clear();
                                            this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.tempcheckLocalPage)).getCount(), false));
                                            this.sub_cateInfos.addAll(this.localSubItems);
                                            ((Category) this.sub_cateInfos.get(this.tempCheckLocalSubPage)).setExpanded(true);
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                    } else {
                                        this.sub_cateInfos.clear();
                                        this.mCaterightAdapter.notifyDataSetChanged();
                                    }
                                }
                                this.mCaterightAdapter.notifyDataSetChanged();
                            }
                            this.progressbar.setVisibility(8);
                            this.allCateInfos.clear();
                            // The area left column opens with a 全城 row carrying cateAllLocalCount,
                            // followed by every top-level area.
                            this.allCateInfos.add(new Category(0, "全城", this.cateAllLocalCount, this.isFirstLevelLocalSelected));
                            this.allCateInfos.addAll(this.localInfos);
                            for (Category area_cate : (List<Category>) this.allCateInfos) {
                                area_cate.setExpanded(false);
                            }
                            // A non-zero selected store id from the app state is used as the area
                            // row index and overrides the current choice.
                            if (KuLifeApplication.getInstance().getSelectedStoreId() != 0) {
                                this.currentLocalPage = KuLifeApplication.getInstance().getSelectedStoreId();
                            }
                            // On the first opening only, this moves the selection to the row whose
                            // id equals where.
                            initLocalSelection();
                            ((Category) this.allCateInfos.get(this.currentLocalPage)).setExpanded(true);
                            this.mCateleftAdapter.notifyDataSetChanged();
                            if (this.itemHeight != 0) {
                                if (this.itemHeight * this.allCateInfos.size() >= (KuLifeApplication.getInstance().getScreenHeight() * 3) / 5) {
                                    this.itemParams.height = (KuLifeApplication.getInstance().getScreenHeight() * 3) / 5;
                                } else {
                                    this.itemParams.height = this.itemHeight * this.allCateInfos.size();
                                }
                                this.left_lv.setLayoutParams(this.itemParams);
                                this.right_lv.setLayoutParams(this.itemParams);
                            }
                        } else if (this.allCateInfos != null && this.allCateInfos.size() != 0) {
                            for (Category area_cate2 : (List<Category>) this.allCateInfos) {
                                area_cate2.setExpanded(false);
                            }
                            ((Category) this.allCateInfos.get(this.currentLocalPage)).setExpanded(true);
                            this.mCateleftAdapter.notifyDataSetChanged();
                        }
                        // Whenever an area other than the 全城 row is selected, its children are
                        // parsed again from localJsonArray at index currentLocalPage - 1.
                        if (this.currentLocalPage != 0) {
                            try {
                                if (this.localSubItems == null) {
                                    this.localSubItems = new ArrayList();
                                } else {
                                    this.localSubItems.clear();
                                }
                                JSONArray s_j4 = this.localJsonArray.getJSONObject(this.currentLocalPage - 1).getJSONArray("childrens");
                                int len4 = s_j4.length();
                                this.infosSize = 0;
                                for (int i4 = 0; i4 < len4; i4++) {
                                    JSONObject s_obj4 = s_j4.getJSONObject(i4);
                                    Category s_bean4 = new Category();
                                    s_bean4.setId(s_obj4.getInt("id"));
                                    s_bean4.setName(s_obj4.getString("name"));
                                    s_bean4.setLabel(s_obj4.getString("code"));
                                    s_bean4.setCount(s_obj4.getInt("count"));
                                    this.infosSize += s_obj4.getInt("count");
                                    this.localSubItems.add(s_bean4);
                                }
                                this.sub_cateInfos.clear();
                                this.sub_cateInfos.add(new Category(0, "全部", ((Category) this.allCateInfos.get(this.currentLocalPage)).getCount(), false));
                                this.sub_cateInfos.addAll(this.localSubItems);
                                ((Category) this.sub_cateInfos.get(this.tempCheckLocalSubPage)).setExpanded(true);
                                this.mCaterightAdapter.notifyDataSetChanged();
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        } else {
                            // The 全城 row has no children, so the right column is emptied.
                            this.sub_cateInfos.clear();
                            this.mCaterightAdapter.notifyDataSetChanged();
                        }
                        // Scrolls both lists so the selected area rows start at the bottom edge of
                        // anchor21.
                        this.left_lv.setSelectionFromTop(this.tempcheckLocalPage, this.anchor21.getBottom());
                        this.right_lv.setSelectionFromTop(this.tempCheckLocalSubPage, this.anchor21.getBottom());
                    } else if (this.localLoadState == 2) {
                        this.allCateInfos.clear();
                        this.mCateleftAdapter.notifyDataSetChanged();
                        if (NetworkUtils.isNetworkAvailable(KuLifeApplication.getInstance())) {
                            loadCateLocal();
                        }
                    } else {
                        this.progressbar.setVisibility(0);
                    }
                    if (this.popLayout.getVisibility() == 8) {
                        this.popLayout.setVisibility(0);
                    }
                    // Set after the checks above, so those checks still saw the mode from before
                    // this tap.
                    this.clickType = 2;
                    updateArrowIcons();
                    break;
                case R.id.sortTv:
                    // Tapping sort while the picker is open swaps panels; otherwise the sort panel
                    // toggles.
                    if (this.popLayout.getVisibility() == 0) {
                        this.popLayout.setVisibility(8);
                        this.popLayout2.setVisibility(0);
                    } else if (this.popLayout2.getVisibility() == 0) {
                        this.popLayout2.setVisibility(8);
                    } else {
                        this.popLayout2.setVisibility(0);
                    }
                    // Brings the order in line with the app's selected id. For example, id 0 gives
                    // distance with asc and the first label. No new deal page is requested here.
                    if (!this.order.equals(this.sortId[KuLifeApplication.getInstance().getSelectedId()])) {
                        this.order = this.sortId[KuLifeApplication.getInstance().getSelectedId()];
                        if ("distance".equals(this.order)) {
                            this.sortType = "asc";
                        } else {
                            this.sortType = "desc";
                        }
                        this.sortTextView.setText(this.text[KuLifeApplication.getInstance().getSelectedId()]);
                        this.mOrderAdapter.setSelected(KuLifeApplication.getInstance().getSelectedId());
                    }
                    updateArrowIcons();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view work, so activeInstance refers to this screen from the start
        // of onCreate.
        activeInstance = this;
        initData();
        this.mShopListener = new ShopListListener(this);
        setContentView(R.layout.discount);
        this.containerView = findViewById(R.id.containerView);
        this.shopListView = (XListView) findViewById(R.id.pulltorefreshLv);
        // The deal list starts hidden (8 means GONE).
        this.shopListView.setVisibility(8);
        this.shopListView.setPullLoadEnable(true);
        this.shopListView.setXListViewListener(new PullRefreshListener(this));
        this.shopListView.setOnItemClickListener(new ShopItemClickListener(this));
        this.shopAdapter = new MixedListAdapter(KuLifeApplication.getInstance(), this.shopList);
        this.shopListView.setAdapter(this.shopAdapter);
        this.allCateTv = (TextView) findViewById(R.id.allCateTv);
        this.allLocalTv = (TextView) findViewById(R.id.allLocalTv);
        this.sortTextView = (TextView) findViewById(R.id.sortTv);
        this.discount_title = (TextView) findViewById(R.id.discount_title);
        this.anchor21 = findViewById(R.id.anchor21);
        this.locationIv = (ImageView) findViewById(R.id.locationIv);
        // Without a gyroscope the AR button is hidden, so ARActivity cannot be opened from here.
        if (!KuLifeApplication.getInstance().isGyroscopeAvailable()) {
            this.locationIv.setVisibility(8);
        }
        // The area tab shows the stored sub-city name unless that preference equals the empty
        // string.
        if (!"".equals(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity"))) {
            this.allLocalTv.setText(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "subcity"));
        }
        this.back_iv = (ImageView) findViewById(R.id.back_iv47);
        this.searchIv2 = (ImageView) findViewById(R.id.searchIv2);
        this.allCateTv.setOnClickListener(this);
        this.allLocalTv.setOnClickListener(this);
        this.sortTextView.setOnClickListener(this);
        this.sortTextView.setText(this.text[0]);
        this.locationIv.setOnClickListener(this);
        this.searchIv2.setOnClickListener(this);
        this.back_iv.setOnClickListener(this);
        if (KuLifeApplication.getInstance().getCategoryName() != null) {
            this.discount_title.setText(KuLifeApplication.getInstance().getCategoryName());
        } else {
            this.discount_title.setText(KuLifeApplication.getInstance().getParentCategoryName());
        }
        this.popLayout = findViewById(R.id.popLayout);
        this.popLayout2 = findViewById(R.id.popLayout2);
        this.popLayout.setOnClickListener(new PopLayoutClickListener(this));
        this.popLayout2.setOnClickListener(new PopLayout2ClickListener(this));
        // The spinner and both picker lists are looked up inside popLayout, not in the whole
        // layout.
        this.progressbar = (RelativeLayout) this.popLayout.findViewById(R.id.progressbar);
        this.loadingRelative = (RelativeLayout) findViewById(R.id.loading_relative);
        this.loading_Tv = (TextView) findViewById(R.id.loading_tv);
        this.left_lv = (ListView) this.popLayout.findViewById(R.id.left_lv);
        this.right_lv = (ListView) this.popLayout.findViewById(R.id.right_lv);
        // Half the screen wide; -2 is WRAP_CONTENT, so the height follows the rows until
        // itemParams replaces it.
        this.left_lv.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, -2));
        this.left_lv.getViewTreeObserver().addOnGlobalLayoutListener(new LeftListLayoutListener(this));
        this.itemParams = new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, -2);
        this.mOrderLv = (ListView) this.popLayout2.findViewById(R.id.order_lv);
        this.mOrderLv.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, -2));
        // The adapters hold allCateInfos and sub_cateInfos themselves, so rebuilding those lists
        // in place and calling notifyDataSetChanged updates both columns.
        this.mCateleftAdapter = new DropdownLeftAdapter(KuLifeApplication.getInstance(), this.allCateInfos, true);
        this.left_lv.setAdapter(this.mCateleftAdapter);
        this.mCaterightAdapter = new DropdownRightAdapter(KuLifeApplication.getInstance(), this.sub_cateInfos, true);
        this.right_lv.setAdapter(this.mCaterightAdapter);
        this.mOrderAdapter = new DropdownOrderAdapter(KuLifeApplication.getInstance(), this.text);
        this.mOrderLv.setAdapter(this.mOrderAdapter);
        this.left_lv.setOnItemClickListener(new LeftItemClickListener(this));
        this.right_lv.setOnItemClickListener(new RightItemClickListener(this));
        this.mOrderLv.setOnItemClickListener(new OrderItemClickListener(this));
        if (KuLifeApplication.getInstance().getCategoryName() != null) {
            this.allCateTv.setText(KuLifeApplication.getInstance().getCategoryName());
        } else {
            this.allCateTv.setText(KuLifeApplication.getInstance().getParentCategoryName());
        }
        // A banner launch replaces the category, area, order, sort and title. If the category id
        // does not parse, the catch leaves every later field unchanged.
        if ("banner".equals(getIntent().getStringExtra("type"))) {
            try {
                this.topCateId = Integer.parseInt(getIntent().getStringExtra("category_id"));
                this.where = getIntent().getStringExtra("area_id");
                this.order = getIntent().getStringExtra("order");
                this.sortType = getIntent().getStringExtra("sort");
                this.discount_title.setText(getIntent().getStringExtra("title"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sends the three requests in this order: the first deal page, the category tree for
        // where, and the area tree for topCateId.
        loadShops();
        checkLocal(this.where);
        loadCateLocal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. Only its first press, not auto-repeats, resets the selection
        // and closes this screen and ARActivity; other keys get the default handling.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        clearCache();
        finish();
        if (ARActivity.currentActivity != null) {
            ARActivity.currentActivity.finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view opened in onResume, so each start has a matching end.
        MobclickAgent.onPageEnd("D");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an analytics page view under the same name that onPause ends.
        MobclickAgent.onPageStart("D");
    }
}
