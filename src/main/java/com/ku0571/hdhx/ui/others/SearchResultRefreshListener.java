/*
 * Drives paging for the SearchResult list. Pull-to-refresh delegates to refreshResults. Load-more
 * builds the next page's deal list URL from the saved location, paging, filter and keyword values
 * and passes it to fetchResults.
 */
package com.ku0571.hdhx.ui.others;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

import java.net.URLEncoder;
import java.util.HashMap;

class SearchResultRefreshListener implements PullRefreshListener {
    final SearchResult result;

    SearchResultRefreshListener(SearchResult result) {
        this.result = result;
    }

    @Override
    public void onRefresh() {
        result.refreshResults();
    }

    @Override
    public void onLoadMore() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("longitude",
                    PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
            params.put("latitude",
                    PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
            // pageIndex is sent unchanged because the response listener already advanced it when
            // the last page arrived; it is 2 after the first page, for example.
            params.put("page_index", String.valueOf(result.pageIndex));
            params.put("page_size", String.valueOf(result.pageSize));
            params.put("category_id", String.valueOf(result.categoryId));
            params.put("city_id", String.valueOf(result.cityId));
            params.put("order", result.order);
            // sort and name are left out of the query when unset. The keyword is URL-encoded as
            // UTF-8 so that non-ASCII text fits in the URL.
            if (result.sort != null) {
                params.put("sort", result.sort);
            }
            if (result.keyword != null) {
                params.put("name", URLEncoder.encode(result.keyword, "UTF-8"));
            }
            result.fetchResults(UrlBuilder.buildUrl(ApiUrls.dealListUrl, params));
        } catch (Exception e) {
            // If building the URL fails, the error is only logged and no request is sent.
            e.printStackTrace();
        }
    }
}
