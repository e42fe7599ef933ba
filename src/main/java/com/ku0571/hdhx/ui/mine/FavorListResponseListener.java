/*
 * Handles one page of MyFavor's couponList, filled with Shop2 entries in the same way BackListener
 * fills the shop list. The first reply removes the loading view, and every reply removes the
 * footer. A success advances couponPage and appends the page, while a short page or any failure
 * sets couponLoading to true.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;

class FavorListResponseListener implements Listener<String> {
	final MyFavor favor;

	FavorListResponseListener(MyFavor favor) {
		this.favor = favor;
	}

	public void handleFavorListResponse(String response) {
		if (favor.couponLoadingView != null) {
			((ViewGroup) favor.couponLoadingView.getParent()).removeView(favor.couponLoadingView);
			favor.couponLoadingView = null;
		}
		if (favor.couponListView.getFooterViewsCount() > 0) {
			favor.couponListView.removeFooterView(favor.couponFooterView);
		}
		try {
			JSONObject respObj = new JSONObject(response);
			if (respObj.getInt("ret") == 1) {
				favor.couponPage += 1;
				List<Shop2> couponList = Shop2.listFromJson(respObj);
				// A page under 10 entries is taken as the last. For example, 7 entries sets
				// couponLoading while still appending all 7.
				if (couponList.size() < 10) {
					favor.couponLoading = true;
				}
				favor.couponList.addAll(couponList);
				favor.couponAdapter.notifyDataSetChanged();
				favor.couponLayout.setVisibility(View.GONE);
			} else {
				favor.couponLoading = true;
				// Code -1 empties the stored token and keeps the server message. Any other code
				// nulls couponStatus, so nothing is toasted.
				if (respObj.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
							"user", "token", "");
					favor.couponStatus = respObj.getString("msg");
				} else {
					favor.couponStatus = null;
				}
				if (favor.couponList.size() == 0) {
					favor.couponLayout.setVisibility(View.VISIBLE);
				} else {
					if (favor.couponStatus != null) {
						Toast.makeText(favor, favor.couponStatus,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			// Bad JSON or a missing key lands here after the loading view and footer are already
			// gone.
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response) {
		handleFavorListResponse(response);
	}
}
