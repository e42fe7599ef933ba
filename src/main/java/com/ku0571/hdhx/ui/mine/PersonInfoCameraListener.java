package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * "拍照" row of the photo dialog: the camera writes faceImage_50q.jpg at the external storage
 * root, which PersonInfo crops on request code 1.
 */
class PersonInfoCameraListener implements View.OnClickListener {
	final PersonInfo activity;

	PersonInfoCameraListener(PersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "faceImage_50q.jpg")));
		activity.startActivityForResult(intent, 1);
	}
}
