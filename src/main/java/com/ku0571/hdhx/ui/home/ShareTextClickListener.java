/*
 * Send button of the share text dialog: closes the call dialog and starts the background upload
 * with the stored token.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareTextClickListener implements OnClickListener {
	private final BaomuDetail detail;
	private final EditText textField;
	private final String shareContent;

	ShareTextClickListener(BaomuDetail detail, EditText textField,
			String shareContent) {
		this.detail = detail;
		this.textField = textField;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(View v) {
		detail.callDialog.dismiss();
		// An empty field sends shareContent alone. Otherwise the typed text comes first, joined by
		// one space, so typing "nice" sends "nice " followed by the content.
		if ("".equals(textField.getText().toString())) {
			detail.runBackgroundTask(ShareAuth.readToken(detail)
					.getToken(), shareContent);
		} else {
			detail.runBackgroundTask(ShareAuth.readToken(detail)
					.getToken(),
					textField.getText().toString() + " " + shareContent);
		}
	}

}
