/*
 * Passes the scroll view's current vertical offset to onIndexChanged on every global layout pass
 * of the observed view tree.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.ViewTreeObserver;

class ScrollPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final PointGoodsDetail detail;

        ScrollPositionListener(PointGoodsDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onGlobalLayout() {
            detail.onIndexChanged(detail.scrollView.getScrollY());
        }
    }
