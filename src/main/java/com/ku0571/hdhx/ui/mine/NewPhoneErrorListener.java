package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

/**
 * Network failure of SetPhone2's own request queue: closes the loading dialog and says so.
 */
class NewPhoneErrorListener implements ErrorListener {
	final SetPhone2 activity;

	NewPhoneErrorListener(SetPhone2 activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss();
		ToastUtils.showToast(R.string.error_network_txt);
	}
}
