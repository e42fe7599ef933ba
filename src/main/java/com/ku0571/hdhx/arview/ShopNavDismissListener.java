/*
 * Positive-button handler for the too-close alert raised from the marker dialog's navigation
 * button; it only dismisses that alert.
 */
package com.ku0571.hdhx.arview;

import android.content.DialogInterface;

class ShopNavDismissListener implements DialogInterface.OnClickListener {
	final ShopNavClickListener	shopNavClickListener;

	ShopNavDismissListener(ShopNavClickListener shopNavClickListener) {
		this.shopNavClickListener = shopNavClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
