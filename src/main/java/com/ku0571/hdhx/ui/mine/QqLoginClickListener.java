/*
 * Opens ThirdPartyLogin with the QQ title, which that activity uses to pick the qq login type,
 * then closes the login dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class QqLoginClickListener implements View.OnClickListener {
	final Login login;

	QqLoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View arg0) {
		Intent qqIntent = new Intent(login, ThirdPartyLogin.class);
		qqIntent.putExtra("title", "QQ登录");
		login.startActivity(qqIntent);
		login.loginDialog.dismiss();
	}
}
