/*
 * Drives the verification-code button on the FindPwd screen during a countdown. Each tick disables
 * the button and shows the remaining whole seconds, and finishing re-enables it with its normal
 * label.
 */
package com.ku0571.hdhx.ui.mine;

import android.os.CountDownTimer;

import com.ku0571.hdhx.R;

class CodeCountdownTimer extends CountDownTimer {

    final FindPwd findPwd;


    CodeCountdownTimer(FindPwd findPwd, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.findPwd = findPwd;
    }

    @Override
    public void onFinish() {
        findPwd.getCodeButton
                .setEnabled(true);
        findPwd.getCodeButton
                .setText(findPwd.getResources()
                        .getString(R.string.getcode2_txt));

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59 and the last tick can read 0.
        findPwd.getCodeButton
                .setEnabled(false);
        findPwd.getCodeButton
                .setText(millisUntilFinished
                        / 1000 + "秒后可重新获取");
    }
}
