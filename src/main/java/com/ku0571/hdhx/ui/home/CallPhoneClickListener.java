/*
 * Dismisses the detail screen's call dialog. When a shop is loaded, it calls loadRelated with the
 * shop's id and then starts a direct call to the shop's contact phone.
 */
package com.ku0571.hdhx.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class CallPhoneClickListener implements OnClickListener {
	private final BaomuDetail detail;

	CallPhoneClickListener(BaomuDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.callDialog.dismiss();
		if (detail.baomu != null) {
			detail.loadRelated(detail.baomu.getId());
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ detail.baomu.getContactPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detail.startActivity(intent);
		}
	}
}
