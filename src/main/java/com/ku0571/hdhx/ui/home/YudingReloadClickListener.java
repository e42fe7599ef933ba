/*
 * Reload button of the YudingJipiao screen. With a network connection it reloads the web view and
 * swaps the reload text for the progress bar; without one it only shows the network error toast.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.ToastUtils;

class YudingReloadClickListener implements OnClickListener {
	private final YudingJipiao jipiao;

	YudingReloadClickListener(YudingJipiao jipiao) {
		this.jipiao = jipiao;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(jipiao)) {
			jipiao.webView.reload();
			jipiao.progressBar.setVisibility(View.VISIBLE);
			jipiao.reloadText.setVisibility(View.GONE);
		} else {
			ToastUtils.showToast(R.string.error_network_txt);
		}
	}
}
