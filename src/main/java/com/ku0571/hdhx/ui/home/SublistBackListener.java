/*
 * Click handler that hides the given BaomuSublist's area popup, ignoring which view was clicked.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class SublistBackListener implements View.OnClickListener {

	final BaomuSublist sublist;

	SublistBackListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onClick(View v) {
		sublist.areaPopup.setVisibility(View.GONE);
	}

}
