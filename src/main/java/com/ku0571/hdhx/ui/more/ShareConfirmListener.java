/*
 * Confirm handler for the Weibo share dialog. It dismisses the dialog and passes the stored token
 * and the composed status text to the fragment's runInBackground.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

/**
 * 微博分享对话框确认按钮事件监听
 */
class ShareConfirmListener implements View.OnClickListener {
    final MoreFragment fragment;
    final EditText input;
    
    ShareConfirmListener(MoreFragment f, EditText i) {
        this.fragment = f;
        this.input = i;
    }

    @Override
    public void onClick(View v) {
        fragment.weiboDialog.dismiss();
        // With empty input, the status is shareContent followed directly by shareUrl. Otherwise
        // the user's text and one space go first, so "Nice" gives "Nice " + content + url.
        if("".equals(input.getText().toString())) {
            fragment.runInBackground(ShareAuth.readToken(fragment.getActivity()).getToken(), fragment.shareContent + fragment.shareUrl);
        } else {
            fragment.runInBackground(ShareAuth.readToken(fragment.getActivity()).getToken(), input.getText().toString() + " " + fragment.shareContent + fragment.shareUrl);
        }
    }
}
