/*
 * Handler that turns share outcome codes into toasts: 100 shows the success string and 101 the
 * failure string, the two codes WeiboUploadTask sends to detail.messageHandler; it ignores any
 * other code.
 */
package com.norlevia.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareResultHandler extends Handler {

    final ShopDetail detail;

    ShareResultHandler(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            Toast.makeText(KuLifeApplication.getInstance(),
                    R.string.share_success, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 101) {
            Toast.makeText(KuLifeApplication.getInstance(),
                    R.string.share_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
