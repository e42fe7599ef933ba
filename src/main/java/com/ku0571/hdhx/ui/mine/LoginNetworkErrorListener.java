/*
 * Handles a failed login request. It closes the login screen's own dialog and the shared
 * LoadingDialog, then shows the network error string as a toast.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

class LoginNetworkErrorListener implements ErrorListener {
	final Login login;

	LoginNetworkErrorListener(Login login) {
		this.login = login;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		login.dismissDialog();
		LoadingDialog.dismiss();
		ToastUtils.showToast(R.string.error_network_txt);
	}
}
