/*
 * Empties the password field on click and leaves the confirm-password field untouched.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class Register2ClearPhoneListener implements View.OnClickListener {
	final Register2 register2;

	Register2ClearPhoneListener(Register2 register2) {
		this.register2 = register2;
	}

	@Override
	public void onClick(View v) {
		register2.passwordInput.getText().clear();
	}
}
