/*
 * Sends the Weibo post from the share dialog by closing it and submitting the typed text plus the
 * fixed share text with the stored access token.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.EditText;

import com.ku0571.hdhx.share.ShareAuth;

class ShareSendClick implements View.OnClickListener {

        final EditText editText;
        final PointGoodsDetail detail;
        final String shareText;

        ShareSendClick(PointGoodsDetail detail, EditText editText, String shareText) {
            this.detail = detail;
            this.editText = editText;
            this.shareText = shareText;
        }

        public void onClick(View v) {
            detail.weiboDialog.dismiss();

            // Empty input sends shareText alone; otherwise the input comes first with one space,
            // so "nice" becomes "nice " + shareText. The token is read again on each click.
            if ("".equals(editText.getText().toString()))
                detail.submitTask(ShareAuth.readToken(detail).getToken(), shareText);
            else
                detail.submitTask(ShareAuth.readToken(detail).getToken(), editText.getText().toString() + " "
                    + shareText);
        }
    }
