package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "从手机相册上传" row of the photo dialog: picks an image whose URI PersonInfo crops on
 * request code 0.
 */
class PersonInfoAlbumListener implements View.OnClickListener {
	final PersonInfo activity;

	PersonInfoAlbumListener(PersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 0);
	}
}
