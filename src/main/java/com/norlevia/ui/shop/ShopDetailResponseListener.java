/*
 * Volley listener that fills ShopDetail's nearby section: on ret 1 it parses the products, hides
 * the loading view and adds one item per product; otherwise it hides the whole section with its
 * dividers and label.
 */
package com.norlevia.ui.shop;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.model.Product;

import org.json.JSONObject;

class ShopDetailResponseListener implements Response.Listener {

    final ShopDetail detail;

    ShopDetailResponseListener(ShopDetail detail) {
        this.detail = detail;
    }

    public void handleDetailResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            final int ret = json.getInt("ret");
            if (ret == 1) {
                detail.nearbyItems = Product.parseList(json);

                detail.loadingLayout.setVisibility(View.GONE);
                for (int i = 0; i < detail.nearbyItems.size(); i++) {
                    // Each item is added by index from the full list with mode 2; an empty list
                    // adds nothing but still hides the loading view.
                    detail.addCouponItem(detail.nearbyLayout, i, detail.nearbyItems, 2);
                }
            } else {
                detail.loadingLayout.setVisibility(View.GONE);
                detail.divider13.setVisibility(View.GONE);
                detail.divider14.setVisibility(View.GONE);
                detail.nearbyLayout.setVisibility(View.GONE);
                detail.nearbyCouponLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse failure reaches here before any visibility change, so the loading view stays
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object o) {
        // The raw Listener type delivers Object; the cast expects the string body of the request.
        handleDetailResponse((String) o);
    }

}
