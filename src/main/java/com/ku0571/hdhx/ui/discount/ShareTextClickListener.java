/*
 * Send handler for the Weibo dialog. It dismisses the dialog, reads the stored token via
 * ShareAuth.readToken, and passes it with the post text to runAsync. Typed text is joined with one
 * space, so "Nice" with shareText "X" sends "Nice X"; an empty box sends shareText alone.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareTextClickListener implements View.OnClickListener {
    final EditText input;
    final String shareText;
    final VendorYouhuiDetail detail;

    ShareTextClickListener(VendorYouhuiDetail detail, EditText editText,
                                  String shareText) {
        this.detail = detail;
        this.input = editText;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View v) {
        detail.weiboDialog.dismiss();
        if ("".equals(input.getText().toString())) {
            detail.runAsync(ShareAuth.readToken(detail).getToken(), shareText);
        } else {
            detail.runAsync(ShareAuth.readToken(detail).getToken(), input.getText()
                    .toString() + " " + shareText);
        }
    }
}
