/*
 * Reads the promo response and, when ret is 1, stores its url and title on the fragment as
 * movieUrl and movieName.
 */
package com.ku0571.hdhx.ui.home;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class PromoResponseListener implements Listener<String> {
    final HomeFragment fragment;

    PromoResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        this.parsePromo(response);
    }

    public void parsePromo(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Any other ret, or a parse error, keeps the previous movieUrl and movieName.
            if(root.getInt("ret") == 1) {
                JSONObject data = root.getJSONObject("data");
                this.fragment.movieUrl = data.getString("url");
                this.fragment.movieName = data.getString("title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
