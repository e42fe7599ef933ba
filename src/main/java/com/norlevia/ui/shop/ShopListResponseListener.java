/*
 * Handles one page of the shop list. On 'ret' 1 it advances pageIndex, replaces the list for the
 * first page or appends to it for later pages, stops the matching refresh or load-more indicator,
 * and ends paging when a page comes back short. On a failed 'ret' or a JSON error, a first page
 * shows the empty layout and later pages just end paging.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ShopListResponseListener implements Response.Listener<String> {

    ShopListResponseListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleListResponse(response);
    }

    public void handleListResponse(String response) {
        fragment.shopListView.setRefreshTime(TimeUtils.getCurrentTime());
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                // pageIndex is bumped before the check, so the value 2 below means the page just
                // received was page 1.
                fragment.pageIndex++;
                List<Shop2> shops = Shop2.listFromJson(jsonObject);
                // A refresh sent with pageIndex 1 arrives here as 2 and clears the old rows; a
                // load-more sent with 2 becomes 3 and appends.
                if (fragment.pageIndex == 2) {
                    fragment.shopList.clear();
                    fragment.shopListView.stopRefresh();
                } else {
                    fragment.shopListView.stopLoadMore();
                }
                // A page smaller than pageSize is the last one; for example, 7 shops with a
                // pageSize of 10 stops further loads.
                if (shops.size() < fragment.pageSize)
                    fragment.shopListView.setNoMoreData();
                fragment.shopList.addAll(shops);
                fragment.shopAdapter.notifyDataSetChanged();
                // The loading layout covers the list until the first successful page arrives.
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.shopListView.setVisibility(View.VISIBLE);
                }
            } else {
                if (fragment.pageIndex == 1) {
                    fragment.shopList.clear();
                    fragment.shopAdapter.notifyDataSetChanged();
                    fragment.shopListView.setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.shopListView.stopRefresh();
                } else {
                    fragment.shopListView.setNoMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.pageIndex == 1) {
                fragment.shopList.clear();
                fragment.shopAdapter.notifyDataSetChanged();
                fragment.shopListView.setVisibility(View.GONE);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.shopListView.stopRefresh();
            } else {
                fragment.shopListView.setNoMoreData();
            }

        }
    }

    final ShopFragment fragment;

}
