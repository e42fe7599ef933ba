/*
 * Click listener for the Weibo dialog's send button: it dismisses the dialog, then calls
 * detail.runTask with the token from ShareAuth.readToken and the status text.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareSendListener implements View.OnClickListener {

    final ShopDetail detail;
    final EditText input;
    final String shareText;

    ShareSendListener(ShopDetail detail, EditText input, String shareText) {
        this.detail = detail;
        this.input = input;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View v) {
        detail.weiboDialog.dismiss();
        // Empty input sends shareText alone; otherwise the typed text goes first with one space
        // between, so "Nice" and "Shop X" give "Nice Shop X".
        if ("".equals(input.getText().toString())) {
            detail.runTask(ShareAuth.readToken(detail).getToken(), shareText);
        } else {
            detail.runTask(ShareAuth.readToken(detail).getToken(),
                    input.getText().toString() + " " + shareText);
        }
    }

}
