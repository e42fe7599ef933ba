/*
 * Leaves the AR screen by resetting app state and finishing the activity, and also closes the
 * discount screen if one is registered.
 */
package com.ku0571.hdhx.arview;

import android.view.View;

import com.ku0571.hdhx.ui.discount.DiscountActivity;

class FinishClickListener implements View.OnClickListener {
	final ARActivity	activity;


	FinishClickListener(ARActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resetAppState();
		activity.finish();
		// activeInstance is a static reference, and null means there is no discount screen to
		// finish.
		if (DiscountActivity.activeInstance != null) {
			DiscountActivity.activeInstance.finish();
		}
	}
}
