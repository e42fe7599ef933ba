/*
 * Enables and recolours WriteComment's submit button based on whether the comment text, with
 * surrounding whitespace ignored, is empty. It updates a remaining-character counter only while
 * the text is non-empty. Only afterTextChanged does any work.
 */
package com.ku0571.hdhx.ui.mine;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.ku0571.hdhx.R;

class CommentTextWatcher implements TextWatcher{

	final WriteComment writeComment;

	CommentTextWatcher(WriteComment writeComment){
		this.writeComment = writeComment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Whitespace-only text counts as empty, so "   " keeps the button disabled.
		if (writeComment.contentEdit.getText().toString().trim().equals("")){
			writeComment.submitButton.setEnabled(false);
			writeComment.submitButton.setTextColor(writeComment.getResources().getColor(R.color.txt_gray4));
		}else{
			// With 120 characters typed the counter shows 380. The length is taken from the
			// untrimmed text, so spaces count too.
			writeComment.submitButton.setEnabled(true);
			writeComment.submitButton.setTextColor(writeComment.getResources().getColor(R.color.black4));
			// remaining characters out of a 500 character limit
			writeComment.wordCountView.setText(Html.fromHtml("<html><body><font color=\"#a3a3a3\">您还能输入</font>"
					+ "<font color=\"red\">" + (500-writeComment.contentEdit.getText().toString().length()) + "</font>"
					+ "<font color=\"#a3a3a3\">个字</font></body></html>"));
		}

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}
}
