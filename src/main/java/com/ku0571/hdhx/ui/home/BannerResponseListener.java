/*
 * Parses the banner response into the fragment's bannerList and picks how to show it. A single
 * banner goes into a static image view with a click handler, while two or more drive the
 * auto-scrolling viewFlow with a circle indicator. Relative image paths are turned into sized
 * image URLs along the way.
 */
package com.ku0571.hdhx.ui.home;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.BannerPagerAdapter;
import com.ku0571.hdhx.kukit.CircleFlowIndicator;
import com.ku0571.hdhx.model.Banner;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerResponseListener implements Listener<String> {
    final HomeFragment fragment;

    BannerResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        this.parseBanners(response);
    }

    public void parseBanners(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Any ret other than 1 leaves the list and the views as they were.
            if(root.getInt("ret") == 1) {
                JSONArray data = root.getJSONArray("data");
                int count = data.length();
                // The list is cleared before parsing, so an exception partway through the loop
                // leaves only the banners read so far.
                if(this.fragment.bannerList != null) {
                    this.fragment.bannerList.clear();
                }

                for(int index = 0; index < count; ++index) {
                    JSONObject item = data.getJSONObject(index);
                    Banner banner = Banner.fromJson(item);
                    // A path that is not an http URL is rebuilt from three parts: the image base
                    // URL, the raw "path" value from the JSON, and a suffix carrying the screen
                    // width and the fragment's bannerHeight.
                    if(banner.getPath() != null && !UriRouter.isHttpUrl(banner.getPath())) {
                        banner.setPath(ApiUrls.imageBaseUrl + item.getString("path") + "@1e_" + KuLifeApplication.getInstance().getScreenWidth() + "w_" + this.fragment.bannerHeight + "h_1c_0i_1o_1x_0l_50q.jpg");
                    }

                    this.fragment.bannerList.add(banner);
                }

                if(this.fragment.bannerList.size() < 2) {
                    this.fragment.bannerLoadingView.setVisibility(0);
                    ImageLoader.getInstance().displayImage(((Banner)this.fragment.bannerList.get(0)).getPath(), this.fragment.bannerLoadingView, this.fragment.imageOptions);
                    this.fragment.bannerLoadingView.setOnClickListener(new BannerClickListener(this));
                } else {
                    // With two or more banners the static image is hidden (8 is GONE) and the
                    // indicator is shown (0 is VISIBLE) before the flow adapter is built.
                    this.fragment.bannerLoadingView.setVisibility(8);
                    ((CircleFlowIndicator)this.fragment.viewFlow.getFlowIndicator()).setVisibility(0);
                    this.fragment.viewFlowAdapter = new BannerPagerAdapter(this.fragment.getActivity(), this.fragment.bannerList);
                    this.fragment.viewFlow.setmSideBuffer(this.fragment.bannerList.size());
                    ((CircleFlowIndicator)this.fragment.viewFlow.getFlowIndicator()).requestLayout();
                    this.fragment.viewFlow.setAdapter(this.fragment.viewFlowAdapter);
                    this.fragment.viewFlow.setSelection(30000);
                    this.fragment.viewFlow.resetFlow();
                    this.fragment.viewFlow.startFlow();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key is only logged, and the banner views stay as they
            // were at that point.
            e.printStackTrace();
        }

    }
}
