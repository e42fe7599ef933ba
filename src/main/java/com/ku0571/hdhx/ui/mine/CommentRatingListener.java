/*
 * Mirrors the rating bar value into the WriteComment score label, using a string resource for zero
 * and the float's own text otherwise.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.RatingBar;

import com.ku0571.hdhx.R;

class CommentRatingListener implements RatingBar.OnRatingBarChangeListener{

	final WriteComment writeComment;


	public CommentRatingListener(WriteComment writeComment) {
		super();
		this.writeComment = writeComment;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0){
			writeComment.scoreView.setText(writeComment.getResources().getString(R.string.zero_txt));
		} else {
			// A rating of 3.5 shows as "3.5", and whole ratings keep ".0", such as "4.0".
			writeComment.scoreView.setText(String.valueOf(rating));
		}
	}
}
