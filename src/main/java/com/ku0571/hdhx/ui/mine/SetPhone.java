/*
 * Binds a new mobile number to the account using an SMS code. The activity handles its own clicks
 * and, as TextWatcher on the phone and code fields, enables submit only when both are filled. The
 * get-code button validates the number, checks connectivity and posts a type "4" send request.
 * Submit then takes one of two paths depending on oldCode, taken from the "code" Intent extra:
 * with it, bindNewPhone posts straight to changeMobileUrl including old_code; without it, a
 * 6-character code is first checked at checkMobileCodeUrl. A loading dialog is shown before each
 * request, and replies go to separate listener classes.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.Validators;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/*
 * 更换手机号
 */
public class SetPhone extends Activity implements View.OnClickListener, TextWatcher {
	
	//用户输入的老手机号验证码
	String oldCode;

	//新手机号等一堆东西
	EditText newPhoneInput;
	private EditText codeInput;
	TextView getCodeButton;
	private TextView submitButton;
	
	//计时
	CountDownTimer countDownTimer;
	
	//滑动手势
	GestureDetector gestureDetector;
	
	//返回
	private ImageView backButton;
	
	//当输入改变时更新界面状态
	@Override
	public void afterTextChanged(Editable arg0) {
		if (newPhoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")) {
			submitButton.setTextColor(getResources().getColor(R.color.txt_gray));
	        submitButton.setBackgroundResource(R.drawable.roundcornor_gray);
	        submitButton.setEnabled(false);
		} else {
        	submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.roundcornor_logout);
            submitButton.setEnabled(true);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv8:
			//返回上一界面
			finish();
			break;
		case R.id.phone_getcode:
			//检查手机号输入情况
			if (validatePhoneInput()) {
				// Validation runs before the connectivity check, so a format error is reported
				// even when offline.
				if (NetworkUtils.isNetworkAvailable(this)) {
					//发送验证码到手机
					LoadingDialog.showCenteredLoading(this);
					sendVerificationCode();
				} else {
					Toast.makeText(this, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.phone_submit:
			// A non-null oldCode means a code was passed in, so the new code goes straight to
			// binding. Otherwise only a code of exactly 6 characters is sent for checking first;
			// for example "12345" gets a local toast and no request.
			if (oldCode != null) {
				//验证验证码是否正确
				LoadingDialog.showCenteredLoading(this);
				bindNewPhone();
			} else {
				if (codeInput.getText().toString().length() != 6) {
					Toast.makeText(SetPhone.this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
				} else {
					LoadingDialog.showCenteredLoading(this);
					verifyCode();
				}
			}
			break;
		}
	}
	
	//验证验证码
	private void verifyCode() {
		//准备json参数
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("app_id", "2");
		params.put("mobile", newPhoneInput.getText().toString());
	    params.put("code", codeInput.getText().toString());
	    // The same type "4" is used in sendVerificationCode, so the code is sent and checked under
	    // one type value.
	    params.put("type", "4");
	    
	    VolleyRequests.postSilently(this, ApiUrls.checkMobileCodeUrl, new PhoneCodeVerifyListener(this), params);
	}
	
	//提交新手机号
	final void bindNewPhone() {
		//准备json参数
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
	    params.put("mobile", newPhoneInput.getText().toString());
	    params.put("code", codeInput.getText().toString());
	    // bindNewPhone is package-visible; when oldCode is null the old_code parameter is left out
	    // rather than sent empty.
	    if (oldCode != null) {
	    	params.put("old_code", oldCode);
	    }
	    
		VolleyRequests.postSilently(this, ApiUrls.changeMobileUrl, new PhoneUpdateListener(this), params);
	}
	
	//发送短信验证码的请求
	private void sendVerificationCode() {
		//准备json参数
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("app_id", "2");
		params.put("mobile", newPhoneInput.getText().toString());
	    params.put("type", "4");
	    
		VolleyRequests.postSilently(this, ApiUrls.sendMobileCodeUrl, new PhoneCodeSendListener(this), params);
	}
	
	//检查手机号输入情况
	private boolean validatePhoneInput(){
		// The empty check comes first so an empty field gets its own message instead of the format
		// error; Validators.isValidPhone decides the format.
		boolean flag = false;
		if(newPhoneInput.getText().toString().equals("")){
			//如果输入框为空
			Toast.makeText(SetPhone.this, "请输入新手机号", Toast.LENGTH_SHORT).show();
		}else if(!Validators.isValidPhone(newPhoneInput.getText().toString())){
			//验证手机号格式
			Toast.makeText(SetPhone.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setphone);
		PushAgent.getInstance(this).onAppStart();
		
		Intent theIntent = getIntent();
		// getStringExtra yields null when no "code" extra was given, which selects the
		// verify-first path in onClick.
		oldCode = theIntent.getStringExtra("code");
		
		//各种组件
		backButton = (ImageView) findViewById(R.id.back_iv8);
    	newPhoneInput = (EditText) findViewById(R.id.new_phone);
    	codeInput = (EditText) findViewById(R.id.phone_code);
    	getCodeButton = (TextView) findViewById(R.id.phone_getcode);
    	submitButton = (TextView) findViewById(R.id.phone_submit);
    	
    	backButton.setOnClickListener(this);
    	getCodeButton.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    	
    	newPhoneInput.addTextChangedListener(this);
    	codeInput.addTextChangedListener(this);
    	
    	//滑动侦听
		gestureDetector = new GestureDetector(new PhoneSwipeListener(this));
    	
    	if (countDownTimer == null) {
			// On a fresh instance the field is still null here, so one PhoneCodeCountDownTimer of
			// 60000 ms ticking every 1000 ms is created per activity; onCreate does not start it.
			countDownTimer = new PhoneCodeCountDownTimer(this, 60000L, 1000L);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SP2");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SP2");
		MobclickAgent.onResume(this);	
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);  
        
        return super.onTouchEvent(event);  
	} 
}
