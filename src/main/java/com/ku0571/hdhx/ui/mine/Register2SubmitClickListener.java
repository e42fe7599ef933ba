/*
 * On click, it starts registration only when validatePasswords passes, showing a centred loading
 * dialog first; otherwise nothing is sent.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.util.LoadingDialog;

class Register2SubmitClickListener implements View.OnClickListener {
	final Register2 register2;

	Register2SubmitClickListener(Register2 register2) {
		this.register2 = register2;
	}

	@Override
	public void onClick(View arg0) {
		if (register2.validatePasswords()) {
			LoadingDialog.showCenteredLoading(register2);
			register2.register();
		}
	}
}
