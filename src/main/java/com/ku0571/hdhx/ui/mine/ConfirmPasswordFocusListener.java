package com.ku0571.hdhx.ui.mine;

import android.view.View;

/**
 * When the confirm password field gains focus, its row is scrolled to the top of the form so it stays
 * above the soft keyboard.
 */
class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
	final SetPassword activity;

	ConfirmPasswordFocusListener(SetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.scrollView.smoothScrollTo(0, ((View) v.getParent()).getTop());
		}
	}
}
