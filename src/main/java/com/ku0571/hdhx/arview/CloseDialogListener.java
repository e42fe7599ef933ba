/*
 * Closes the marker dialog that MarkerClickListener opened and stored on the activity, reaching it
 * through the marker listener's response listener.
 */
package com.ku0571.hdhx.arview;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final MarkerClickListener	markerListener;

	CloseDialogListener(MarkerClickListener markerClickListener) {
		this.markerListener = markerClickListener;
	}

	public void onClick(View v) {
		markerListener.listener.activity.dialog.dismiss();
	}
}
