/*
 * Applies the server's answer to a location lookup. It removes any placeholder container view and
 * shows the list. It then stores the top-level and optional sub city in the "user" preferences,
 * sets the location label and reloads the banners.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LocationResponseListener implements Listener<String> {
    final HomeFragment fragment;

    LocationResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        this.parseLocation(response);
    }

    public void parseLocation(String response) {
        // containerView is detached from its parent and nulled, so this removal happens at most
        // once across responses.
        if(this.fragment.containerView != null) {
            ((ViewGroup)this.fragment.containerView.getParent()).removeView(this.fragment.containerView);
            this.fragment.containerView = null;
        }

        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.youhuiListView.setVisibility(View.VISIBLE);

        try {
            JSONObject root = new JSONObject(response);
            if(root.getInt("ret") == 1) {
                JSONObject data = root.getJSONObject("data");
                // cityId first holds the street text and ends up as the label shown on
                // localSwitchView.
                this.fragment.cityId = data.getString("street");
                JSONObject top = data.getJSONObject("top");
                // pageIndex takes the top-level id and parentCityId takes its name. Both are
                // stored below under "parentcityid" and "city".
                this.fragment.pageIndex = top.getInt("id");
                this.fragment.parentCityId = top.getString("name");
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "city", this.fragment.parentCityId);
                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "parentcityid", String.valueOf(this.fragment.pageIndex));
                // An empty "sub" means no sub city, so "cityid" repeats the top-level id.
                // Otherwise the sub city's id and name replace pageIndex and parentCityId.
                if("".equals(data.getString("sub"))) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "cityid", String.valueOf(this.fragment.pageIndex));
                } else {
                    JSONObject sub = data.getJSONObject("sub");
                    this.fragment.pageIndex = sub.getInt("id");
                    this.fragment.parentCityId = sub.getString("name");
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "cityid", String.valueOf(this.fragment.pageIndex));
                }

                PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "subcity", this.fragment.parentCityId);
                // With an empty street, the label falls back to the city name just saved as
                // "subcity".
                if("".equals(this.fragment.cityId)) {
                    this.fragment.cityId = this.fragment.parentCityId;
                }

                // A longitude of -1.0 marks a failed fix. The label becomes the retry text, and
                // tapping it calls the fragment's categoryClickListener.
                if(this.fragment.longitude == -1.0D) {
                    this.fragment.cityId = "定位失败,点击重试";
                    this.fragment.localSwitchView.setOnClickListener(this.fragment.categoryClickListener);
                }

                this.fragment.localSwitchView.setText(this.fragment.cityId);
                KuLifeApplication.getInstance().setLoggedIn(true);
                this.fragment.refreshBanners();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
