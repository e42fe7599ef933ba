/*
 * Closes the phone-picker dialog and starts a direct call to the number kept in the tapped view's
 * tag.
 */
package com.ku0571.hdhx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {

	final Dialog dialog;
	final Context context;

	DialPhoneClickListener(final Dialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag().toString()));
		// Needed when the context is not an Activity, such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
