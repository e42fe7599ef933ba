/*
 * Collects a phone number and an SMS verification code for registration. The get-code button
 * checks the phone number and the network, shows a loading dialog and posts a send-code request.
 * The next button checks the phone, the code and the agreement flag, shows the dialog and posts a
 * code-check request. Replies go to RegisterSendCodeListener and RegisterVerifyListener, while
 * checkbox changes, phone text changes and the countdown are handled by
 * RegisterAgreementCheckListener, RegisterPhoneWatcher and RegisterCountDownTimer, each
 * constructed with this activity.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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

public class Register extends Activity implements View.OnClickListener{
	
	ImageView clearButton;
	EditText phoneInput;
	EditText codeInput;
	TextView getCodeButton;
	private TextView titleView;
	private TextView nextButton;
	private TextView agreementView;
	private ImageView backButton;
	/**
	 * Sixty-second timer with one-second ticks, built once in onCreate.
	 */
	CountDownTimer countDownTimer;
	private CheckBox agreeCheckBox;
	/**
	 * Agreement flag read by checkInput; onCreate sets it to true.
	 */
	boolean agreed;
	/**
	 * Taken from the "phone" extra, default false; when true, the title reads "手机号".
	 */
	boolean phoneOnly;
	/**
	 * Static reference that onCreate sets to the most recently created instance.
	 */
	public static Activity currentActivity;
	
	/**
	 * 请求验证码
	 */
	private void requestSmsCode(){
		// Sends app_id 2 and type 1 with the raw phone text; the reply goes to
		// RegisterSendCodeListener.
		HashMap<String, String> parameters = new HashMap();
		parameters.put("app_id","2");
		parameters.put("mobile",phoneInput.getText().toString());
		parameters.put("type", "1");
		VolleyRequests.postSilently(this, ApiUrls.sendMobileCodeUrl, new RegisterSendCodeListener(this), parameters);
	}
	
	/**
	 * 提交注册
	 */
	private void submitRegister(){
		//提交注册前，先进行验证码验证
		HashMap<String, String> parameters = new HashMap();
		// Only the code check is posted here, with the same app_id and type as the send-code
		// request; the reply goes to RegisterVerifyListener.
		parameters.put("app_id","2");
		parameters.put("mobile",phoneInput.getText().toString());
		parameters.put("code",codeInput.getText().toString());
		parameters.put("type", "1");
		VolleyRequests.postSilently(this, ApiUrls.checkMobileCodeUrl, new RegisterVerifyListener(this), parameters);
	}
	
	/**
	 * An empty number and a badly formatted number get separate toasts, and only the first failure
	 * is shown.
	 */
	private boolean checkPhone(){
		String phoneNumber = phoneInput.getText().toString();
		if(phoneNumber.equals("")){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!Validators.isValidPhone(phoneNumber)){
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure: phone, empty code, code length,
	 * agreement. The length check counts characters only, so any six characters pass it.
	 */
	private boolean checkInput(){
		if(!checkPhone()){
			return false;
		}
		if(codeInput.getText().toString().equals("")){
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(codeInput.getText().toString().length() != 6){
			Toast.makeText(this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!agreed){
			Toast.makeText(this, "您还没有接受酷生活用户协议", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The get-code path checks the network before sending, while the next path sends without a
	 * network check here.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_iv26:
			finish();
			break;
		case R.id.register_clear:
			phoneInput.getText().clear();
			break;
		case R.id.register_getcode: //获取验证码事件
			//判断手机号，对的话发送请求
			if(checkPhone()){
				if(NetworkUtils.isNetworkAvailable(this)){
					LoadingDialog.showCenteredLoading(this);
					requestSmsCode();
				}else{
					Toast.makeText(this, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.register_next:
			if(checkInput()){
				LoadingDialog.showCenteredLoading(this);
				submitRegister();
			}
			break;
		case R.id.register_agreement:
			startActivity(new Intent(this,UserAgreement.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		PushAgent.getInstance(this).onAppStart();//同步推送状态，Client端push统计
		currentActivity = this;
		// Agreement starts as accepted, so checkInput passes that step unless the flag is cleared.
		agreed = true;
		phoneOnly = getIntent().getBooleanExtra("phone", false);
		backButton = (ImageView) findViewById(R.id.back_iv26);
		clearButton = (ImageView) findViewById(R.id.register_clear);
		phoneInput = (EditText) findViewById(R.id.register_account);
		codeInput = (EditText) findViewById(R.id.register_code);
		getCodeButton = (TextView) findViewById(R.id.register_getcode);
		titleView = (TextView) findViewById(R.id.register_title);
		nextButton = (TextView) findViewById(R.id.register_next);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
		agreementView = (TextView) findViewById(R.id.register_agreement);
		if(phoneOnly){
			titleView.setText("手机号");
		}
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new RegisterAgreementCheckListener(this));
		phoneInput.addTextChangedListener(new RegisterPhoneWatcher(this));
		//init a timer
		if(countDownTimer == null){
			// The null check keeps a single timer per instance: 60,000 ms in total with a tick
			// every 1,000 ms.
			countDownTimer = new RegisterCountDownTimer(this, 60*1000, 1000);
		}
	}
	
	/**
	 * The analytics page "R" and the session are paused here and resumed in onResume.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("R");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("R");
		MobclickAgent.onResume(this);
	}
}
