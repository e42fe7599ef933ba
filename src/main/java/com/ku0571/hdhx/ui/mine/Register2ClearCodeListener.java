/*
 * Empties the confirm-password field on click and leaves the password field as it is.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class Register2ClearCodeListener implements View.OnClickListener {
	final Register2 register2;

	Register2ClearCodeListener(Register2 register2) {
		this.register2 = register2;
	}

	@Override
	public void onClick(View v) {
		register2.confirmPasswordInput.getText().clear();
	}
}
