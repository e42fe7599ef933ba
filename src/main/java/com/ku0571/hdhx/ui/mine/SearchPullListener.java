/*
 * Pull-to-refresh callbacks for the point search list. A pull down re-enables load-more and
 * reloads through loadGoods. Load-more rebuilds the goods-list query from the screen's paging,
 * category, city, order and keyword, then hands the built URL to requestGoods.
 */
package com.ku0571.hdhx.ui.mine;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.vendor.pulltorefresh.PullRefreshListener;

import java.net.URLEncoder;
import java.util.HashMap;

class SearchPullListener implements PullRefreshListener {
    final PointSearchResult searchResult;

    SearchPullListener(PointSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onRefresh() {
        PointSearchResult result = this.searchResult;
        result.pullListView.setPullLoadEnable(true);
        this.searchResult.loadGoods();
    }

    @Override
    public void onLoadMore() {
        try {
            HashMap params = new HashMap();
            // Reads the preference key "longitute" as it stands; it must match the key the value
            // was stored under.
            params.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute"));
            params.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude"));
            // pageIndex is sent unchanged; nothing in this method advances it.
            params.put("page_index", String.valueOf(this.searchResult.pageIndex));
            params.put("page_size", String.valueOf(this.searchResult.pageSize));
            params.put("category_id", String.valueOf(this.searchResult.categoryId));
            params.put("city_id", String.valueOf(this.searchResult.cityId));
            params.put("order", this.searchResult.orderKey);
            // The distance order sorts ascending; every other order key sorts descending.
            params.put("sort", this.searchResult.orderKey.equals("distance") ? "asc" : "desc");
            params.put("coupon_type", "4");
            // The keyword is URL-encoded as UTF-8. Any exception here, including a null keyword or
            // orderKey, is only logged and no request is sent.
            params.put("name", URLEncoder.encode(this.searchResult.keyword, "UTF-8"));
            this.searchResult.requestGoods(UrlBuilder.buildUrl(ApiUrls.goodsListUrl, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
