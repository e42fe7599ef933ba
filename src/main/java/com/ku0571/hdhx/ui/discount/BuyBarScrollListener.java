/*
 * On every global layout pass, passes the current vertical scroll offset of the detail's scroll
 * view to its onIndexChanged.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.ViewTreeObserver;

class BuyBarScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VendorYouhuiDetail detail;

	BuyBarScrollListener(final VendorYouhuiDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onGlobalLayout() {
		detail.onIndexChanged(detail.scrollView.getScrollY());
	}

}
