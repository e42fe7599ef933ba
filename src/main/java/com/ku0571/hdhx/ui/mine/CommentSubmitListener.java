/*
 * Submit handler for WriteComment. It refuses a comment with no rating by showing a toast, and
 * otherwise shows the loading dialog before calling submitComment, so the dialog covers the
 * request.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.util.LoadingDialog;

class CommentSubmitListener implements View.OnClickListener{

	final WriteComment writeComment;


	public CommentSubmitListener(WriteComment writeComment) {
		super();
		this.writeComment = writeComment;
	}

	@Override
	public void onClick(View v) {
		if (writeComment.ratingBar.getRating() == 0){
			Toast.makeText(writeComment, "您还没有评分", Toast.LENGTH_SHORT).show();
		} else {
			LoadingDialog.showCenteredLoading(writeComment);
			writeComment.submitComment();
		}
	}
}
