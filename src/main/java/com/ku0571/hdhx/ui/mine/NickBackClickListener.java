/*
 * Closes the nickname screen when the back control is tapped, saving nothing.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class NickBackClickListener implements View.OnClickListener {
	final SetNick activity;

	NickBackClickListener(SetNick activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
