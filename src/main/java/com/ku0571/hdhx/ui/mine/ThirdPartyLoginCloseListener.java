/*
 * Finishes the ThirdPartyLogin activity on click. It keeps no state other than that activity
 * reference.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ThirdPartyLoginCloseListener implements View.OnClickListener{

	final ThirdPartyLogin thirdPartyActivity;


	public ThirdPartyLoginCloseListener(ThirdPartyLogin thirdPartyActivity) {
		super();
		this.thirdPartyActivity = thirdPartyActivity;
	}

	@Override
	public void onClick(View v) {
		thirdPartyActivity.finish();
	}
}
