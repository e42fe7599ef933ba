/*
 * On each global layout pass, passes the scroll view's current vertical offset to the detail
 * screen's onIndexChanged.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.ViewTreeObserver;

class YouhuiScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final YouhuiDetail detail;

    YouhuiScrollListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void onGlobalLayout() {
        detail.onIndexChanged(detail.scrollView.getScrollY());
    }
}
