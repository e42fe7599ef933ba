package com.ku0571.hdhx.ui.mine;

import android.os.CountDownTimer;

import com.ku0571.hdhx.R;

/**
 * Cooldown for the get-code button: disabled with the seconds left while it runs, enabled with
 * its label back when it ends.
 */
class NewPhoneCodeCountDownTimer extends CountDownTimer {
	final SetPhone2 activity;

	NewPhoneCodeCountDownTimer(SetPhone2 activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText(activity.getResources().getString(R.string.getcode2_txt));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setText(millisUntilFinished / 1000L + "秒后可重新获取");
	}
}
