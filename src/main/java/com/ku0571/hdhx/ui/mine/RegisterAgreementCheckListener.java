/*
 * Copies the agreement checkbox into register.agreed, so the flag is true exactly while the box is
 * checked.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.CompoundButton;

class RegisterAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Register register;

	RegisterAgreementCheckListener(Register register) {
		this.register = register;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			register.agreed = true;
		} else {
			register.agreed = false;
		}
	}
}
