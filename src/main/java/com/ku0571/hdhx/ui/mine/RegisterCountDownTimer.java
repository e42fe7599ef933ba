/*
 * Drives the resend countdown on the get-code button. Each tick disables the button and shows the
 * seconds left, and when the countdown finishes the button is enabled again with its normal text.
 */
package com.ku0571.hdhx.ui.mine;

import android.os.CountDownTimer;

import com.ku0571.hdhx.R;

class RegisterCountDownTimer extends CountDownTimer {
	final Register register;

	RegisterCountDownTimer(Register paramRegister, long paramLong1, long paramLong2) {
		super(paramLong1, paramLong2);
		register = paramRegister;
	}

	@Override
	public void onFinish() {
		register.getCodeButton.setEnabled(true);
		register.getCodeButton.setText(register.getResources().getString(R.string.getcode2_txt));
	}

	@Override
	public void onTick(long paramLong) {
		register.getCodeButton.setEnabled(false);
		// Integer division shows whole seconds; for example, 59800 ms left reads as 59.
		register.getCodeButton.setText(paramLong / 1000L + "秒后可重新获取");
	}
}
