/*
 * Closes the activity when a view is clicked, by casting the context of the PictureBrowserAdapter
 * it was given to Activity.
 */
package com.ku0571.hdhx.adapter;

import android.app.Activity;
import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
	final PictureBrowserAdapter adapter;

	ActivityCloseListener(PictureBrowserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		((Activity) adapter.context).finish();
	}
}
