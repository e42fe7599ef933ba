/*
 * Closes the second registration screen when the back view is clicked.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class Register2BackClickListener implements View.OnClickListener {
	final Register2 register2;

	Register2BackClickListener(Register2 register2) {
		this.register2 = register2;
	}

	@Override
	public void onClick(View arg0) {
		register2.finish();
	}
}
