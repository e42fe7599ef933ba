/*
 * Opens ThirdPartyLogin with the Sina Weibo title, which that activity treats as the sina login
 * type, then closes the login dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {
	final Login login;

	WeiboLoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View arg0) {
		Intent weiboIntent = new Intent(login, ThirdPartyLogin.class);
		weiboIntent.putExtra("title", "新浪微博登录");
		login.startActivity(weiboIntent);
		login.loginDialog.dismiss();
	}
}
