/*
 * Click handler for the weibo dialog's send action. It closes the dialog and passes the token read
 * by ShareAuth, plus the share text, to runInBackground.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareSendListener implements View.OnClickListener {
    final TuWenDetail detail;
    final EditText editText;
    final String content;

    ShareSendListener(TuWenDetail detail, EditText editText, String content) {
        this.detail = detail;
        this.editText = editText;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        detail.weiboDialog.dismiss();

        // An empty box sends content alone. Otherwise the typed text comes first, joined to
        // content by one space, so "nice" and "link" give "nice link".
        if ("".equals(editText.getText().toString())) {
            detail.runInBackground(ShareAuth.readToken(detail).getToken(), content);
            return;
        }

        detail.runInBackground(ShareAuth.readToken(detail).getToken(), editText.getText().toString() + " " + content);
    }
}
