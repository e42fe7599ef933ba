/*
 * First step of password recovery: the user enters a phone number, requests a verification code
 * for it and submits the code for checking. onClick routes every click by view ID. The code button
 * needs a valid phone and a network connection; the next button needs a valid phone and a
 * 6-character code. Each shows a loading dialog before posting. Both requests send type 2 with
 * app_id 2, and their replies go to FindPwdSendCodeListener and FindPwdVerifyCodeListener. A
 * 60-second CountDownTimer is created here but not started in this class.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.Validators;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class FindPwd extends Activity implements View.OnClickListener{
	/**
	 * Static and set in onCreate to the newest instance, so other classes can reach this screen;
	 * nothing here clears it.
	 */
	public static Activity instance;
	private ImageView backButton;
	ImageView clearButton;
	EditText accountInput;
	EditText codeInput;
	TextView getCodeButton;
	private TextView nextButton;
	
	CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpwd);
		PushAgent.getInstance(FindPwd.this).onAppStart();
		instance = this;
		
		backButton = (ImageView)findViewById(R.id.back_iv24);
		clearButton = (ImageView)findViewById(R.id.findpwd_clear);
		accountInput = (EditText)findViewById(R.id.findpwd_account);
		codeInput = (EditText)findViewById(R.id.findpwd_code);
		getCodeButton = (TextView)findViewById(R.id.findpwd_getcode);
		nextButton = (TextView)findViewById(R.id.findpwd_next);
		
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		accountInput.addTextChangedListener(new PhoneTextWatcher(this));		
		// 60000 ms at 1000 ms steps gives 60 ticks; the timer is built once per instance because
		// the field starts null.
		if(countDownTimer == null){
			countDownTimer = new CodeCountdownTimer(this, 60000L, 1000L);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_iv24: this.finish(); break;
		case R.id.findpwd_clear: accountInput.getText().clear(); break;
		case R.id.findpwd_getcode: 
			if (checkPhone()) {
				// Unlike the next button, a code request also checks connectivity first and shows
				// a toast instead of sending when offline.
				if(NetworkUtils.isNetworkAvailable(this)){
					LoadingDialog.showCenteredLoading(this);
					requestCode();
				}else{
					Toast.makeText(this, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				}
			} 
			break;
		case R.id.findpwd_next: if(checkPhoneAndCode()) {
			LoadingDialog.showCenteredLoading(this);
			submitCode();
		} break;
		}
	}
	
	/**
	 * 请求验证码
	 */
	private void requestCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("mobile", accountInput.getText().toString());
		params.put("type", "2");
		VolleyRequests.postSilently(this, ApiUrls.sendMobileCodeUrl, new FindPwdSendCodeListener(this), params);
	}

	/**
	 * 提交验证码
	 */
	private void submitCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("mobile", accountInput.getText().toString());
		params.put("code", codeInput.getText().toString());
		params.put("type", "2");
		VolleyRequests.postSilently(this, ApiUrls.checkMobileCodeUrl, new FindPwdVerifyCodeListener(this), params);
	}

	/**
	 * 验证手机号码
	 */
	private boolean checkPhone(){
		String phone = accountInput.getText().toString();
		// No trimming: a lone space is not empty, so Validators.isValidPhone decides whether it
		// passes.
		if(phone.equals("")){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if(!Validators.isValidPhone(phone)){
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 检查验证码
	 */
	private boolean checkPhoneAndCode(){
		// The phone is checked again here, so a number edited after requesting the code is
		// revalidated before submission.
		if(checkPhone()){
			if(codeInput.getText().toString().equals("")){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if(codeInput.getText().toString().length() != 6){
				Toast.makeText(this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
			}else{
				return true;
			}
		}
		return false;
	}
	
	
	
	/***************************************************************************************************/
	/*																								   */
	/*														友盟统计									   */
	/*																								   */
	/***************************************************************************************************/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FP");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FP");
		MobclickAgent.onResume(this);
	}
	
}
