/*
 * Connects the pull-to-refresh list to shop loading. A pull re-enables load-more and reloads
 * through loadShopPage. A load-more builds the store-list URL from the stored location, the
 * current page, the filters and the sort order, then sends it with sendRequest.
 */
package com.norlevia.ui.shop;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

import java.util.HashMap;

class ShopListRefreshListener implements PullRefreshListener {

    ShopListRefreshListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on because a refresh starts the list over.
        fragment.shopListView.setPullLoadEnable(true);
        fragment.loadShopPage();
    }

    @Override
    public void onLoadMore() {
        HashMap<String, String> params = new HashMap<>();
        String longitude = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user",
                "longitute");
        String latitude = PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user",
                "latitude");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // pageIndex already points at the next page, because ShopListResponseListener increments
        // it after each successful page.
        params.put("page_index", String.valueOf(fragment.pageIndex));
        params.put("page_size", String.valueOf(fragment.pageSize));
        params.put("category_id", String.valueOf(fragment.categoryId));
        params.put("city_id", String.valueOf(fragment.cityId));
        params.put("order", fragment.sortOrder);
        if (fragment.sortOrder.equals("distance")) // 按距离排序时为升序, as loadShopPage sends it
            params.put("sort", "asc");
        String url = UrlBuilder.buildUrl(ApiUrls.storeListUrl, params);
        fragment.sendRequest(url);
    }

    final ShopFragment fragment;

}
