/*
 * Finishes the UserAgreement activity on click. It holds only that activity reference.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class UserAgreementCloseListener implements View.OnClickListener{

	final UserAgreement userAgreement;


	public UserAgreementCloseListener(UserAgreement userAgreement) {
		super();
		this.userAgreement = userAgreement;
	}

	@Override
	public void onClick(View v) {
		userAgreement.finish();
	}
}
