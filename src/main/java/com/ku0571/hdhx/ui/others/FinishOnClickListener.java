/*
 * Click listener that finishes the CommentActivity it was built with, closing the comment screen.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final CommentActivity activity;

    FinishOnClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
