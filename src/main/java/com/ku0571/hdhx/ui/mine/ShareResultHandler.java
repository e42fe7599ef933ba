/*
 * Handler of the goods detail screen that turns share results into toasts. Code 100 shows the
 * success text and 101 the failure text; any other code is ignored.
 */
package com.ku0571.hdhx.ui.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareResultHandler extends Handler {
    final PointGoodsDetail detail;

    ShareResultHandler(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 100) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if(msg.what == 101) {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed, Toast.LENGTH_SHORT).show();
        }

    }
}
