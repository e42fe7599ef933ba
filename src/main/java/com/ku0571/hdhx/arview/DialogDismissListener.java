/*
 * Handles the positive button of the alert that a mode-2 marker click shows when the shop is
 * within 30 metres; it only closes that alert.
 */
package com.ku0571.hdhx.arview;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MarkerClickListener	markerListener;


	DialogDismissListener(MarkerClickListener markerClickListener) {
		this.markerListener = markerClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
