package com.ku0571.hdhx.ui.discount;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * Turns share results posted as messages into toasts. The toasts use the application context, so
 * they do not depend on the detail screen still showing.
 */
class ShareResultHandler extends Handler {
    final Activity detail;

    ShareResultHandler(Activity detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        // 100 means success and 101 means failure; any other what is ignored.
        if (msg.what == 100) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success,
                    Toast.LENGTH_SHORT).show();
        } else if (msg.what == 101) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
