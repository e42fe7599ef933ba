/*
 * Click handler that hides the given BaomuSublist's sort popup; the clicked view is ignored.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class SublistTipCloseListener implements View.OnClickListener {

	final BaomuSublist sublist;

	SublistTipCloseListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onClick(View v) {
		sublist.sortPopup.setVisibility(View.GONE);
	}

}
