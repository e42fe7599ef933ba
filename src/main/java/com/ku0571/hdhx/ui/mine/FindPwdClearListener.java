/*
 * Clears the confirmation input on FindPwd2 when the attached view is clicked.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class FindPwdClearListener implements View.OnClickListener {
	final FindPwd2 findPwd;

	FindPwdClearListener(FindPwd2 findPwd) {
		this.findPwd = findPwd;
	}

	@Override
	public void onClick(View arg0) {
		findPwd.confirmInput.getText().clear();
	}
}
