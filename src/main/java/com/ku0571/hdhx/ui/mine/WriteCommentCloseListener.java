/*
 * Finishes the WriteComment activity on click, with no submission or confirmation step beforehand.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class WriteCommentCloseListener implements View.OnClickListener{

	final WriteComment writeComment;


	public WriteCommentCloseListener(WriteComment writeComment) {
		super();
		this.writeComment = writeComment;
	}

	@Override
	public void onClick(View v) {
		writeComment.finish();
	}
}
