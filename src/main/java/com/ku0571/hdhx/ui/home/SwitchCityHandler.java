/*
 * Handles SwitchCity messages on the Looper of the thread that created it. Only what == -1 is
 * acted on: it shows the timeout toast and hides the progress layout.
 */
package com.ku0571.hdhx.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;

class SwitchCityHandler extends Handler {
    final SwitchCity activity;

    SwitchCityHandler(SwitchCity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case -1:
                Toast.makeText(this.activity, R.string.error_timeout_txt, Toast.LENGTH_SHORT).show();
                this.activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
