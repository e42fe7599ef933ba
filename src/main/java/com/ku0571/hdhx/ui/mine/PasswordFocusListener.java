package com.ku0571.hdhx.ui.mine;

import android.view.View;

/**
 * When the new password field gains focus, its row is scrolled to the top of the form so it stays
 * above the soft keyboard.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
	final SetPassword activity;

	PasswordFocusListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.scrollView.smoothScrollTo(0, ((View) v.getParent()).getTop());
		}
	}
}
