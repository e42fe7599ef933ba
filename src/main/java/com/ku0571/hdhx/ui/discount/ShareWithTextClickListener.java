/*
 * Sends a share from the detail screen's share dialog: it dismisses the dialog, reads the stored
 * token, and passes it with the status text to the screen's runTask.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareWithTextClickListener implements View.OnClickListener {
    final EditText inputText;
    final String shareContent;
    final YouhuiDetail detail;

    ShareWithTextClickListener(YouhuiDetail youhuiDetail, EditText editText, String string) {
        this.detail = youhuiDetail;
        this.inputText = editText;
        this.shareContent = string;
    }

    @Override
    public void onClick(View v) {
        detail.weiboDialog.dismiss();
        if ("".equals(inputText.getText().toString())) {
            // An empty input sends the prepared content alone; otherwise the typed text comes
            // first, joined to the content by one space, so typing nice sends nice, a space, then
            // the content.
            detail.runTask(ShareAuth.readToken(detail).getToken(), shareContent);
        } else {
            detail.runTask(ShareAuth.readToken(detail).getToken(), inputText.getText().toString() + " " + shareContent);
        }
    }
}
