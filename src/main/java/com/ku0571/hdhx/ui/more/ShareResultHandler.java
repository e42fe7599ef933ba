/*
 * Handler that turns share result codes into toasts. What 100 shows the success text, what 101
 * shows the failure text, and any other code is ignored.
 */
package com.ku0571.hdhx.ui.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * 分享操作结果处理。
 */
class ShareResultHandler extends Handler {
    
    final MoreFragment fragment;
    
    ShareResultHandler(MoreFragment f) {
        this.fragment = f;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // These are the codes WeiboUploadRunnable sends through the fragment's handler once the
        // upload reply is checked.
        if (msg.what == 100) {
            // 分享成功
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success,
                    Toast.LENGTH_SHORT).show();
        } else if (msg.what == 101) {
            // 分享失败
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
