/*
 * Confirm button of the share dialog: closes the dialog, then passes the stored token and the
 * status text to runAsync.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareWithTextClickListener implements OnClickListener {
	final EditText editText;
	final String shareText;
	final PointGoodsTuwenDetail detail;

	ShareWithTextClickListener(PointGoodsTuwenDetail detail, EditText editText,
			String shareText) {
		this.detail = detail;
		this.editText = editText;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View view) {
		this.detail.weiboDialog.dismiss();
		// An empty edit box sends shareText alone. Otherwise the typed text comes first, joined to
		// shareText by one space, so "nice" and "X" give "nice X".
		if ("".equals(this.editText.getText().toString())) {
			this.detail.runAsync(ShareAuth.readToken(this.detail).getToken(),
					this.shareText);
		} else {
			this.detail.runAsync(
					ShareAuth.readToken(this.detail).getToken(),
					this.editText.getText().toString() + " " + this.shareText);
		}

	}
}
