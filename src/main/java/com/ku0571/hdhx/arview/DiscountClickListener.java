/*
 * Handles the discount menu item: it collapses the activity's arc menu first, then opens the
 * discount screen with a plain intent.
 */
package com.ku0571.hdhx.arview;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.discount.DiscountActivity;

class DiscountClickListener implements View.OnClickListener {
	final ARActivity	activity;


	DiscountClickListener(ARActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.arcMenu.collapse();
		Intent i = new Intent(activity, DiscountActivity.class);
		activity.startActivity(i);
	}
}
