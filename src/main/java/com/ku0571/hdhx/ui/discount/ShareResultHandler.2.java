package com.ku0571.hdhx.ui.discount;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * The toasts use the application context, so they do not depend on the detail screen still
 * showing. Other codes are ignored.
 */
class ShareResultHandler extends Handler {
    final TuWenDetail detail;

    ShareResultHandler(TuWenDetail detail) {
        this.detail = detail;
    }

    // 100: share succeeded, 101: share failed
    @Override
    public void handleMessage(Message message) {
        if (message.what == 100) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (message.what == 101) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
