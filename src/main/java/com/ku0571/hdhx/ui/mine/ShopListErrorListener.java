/*
 * On a failed coupon page request, removes the loading footer from MyFavor's coupon list if one is
 * attached, leaving the items as they are.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShopListErrorListener implements Response.ErrorListener {
    final MyFavor owner;

    ShopListErrorListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.couponListView.getFooterViewsCount() > 0)
            owner.couponListView.removeFooterView(owner.couponFooterView);
    }
}
