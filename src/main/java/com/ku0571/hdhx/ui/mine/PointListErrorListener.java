/*
 * On a failed goods page request, removes the loading footer from MyFavor's goods list if one is
 * attached, leaving the items unchanged.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PointListErrorListener implements Response.ErrorListener {
    final MyFavor owner;

    PointListErrorListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.goodsListView.getFooterViewsCount() > 0)
            owner.goodsListView.removeFooterView(owner.goodsFooterView);
    }
}
