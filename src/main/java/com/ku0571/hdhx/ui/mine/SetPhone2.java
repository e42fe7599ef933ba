/*
 * Collects two phone numbers and an SMS code and submits a mobile change. This screen keeps its
 * own Volley RequestQueue and a single error listener, both created in onCreate, and builds
 * SmsCodeRequest and NewPhoneChangeRequest objects that are handed this activity. It publishes
 * itself through the static currentActivity. The next button depends only on the code field's
 * text; the two phone fields have their own watchers and clear buttons. onClick receives clicks
 * from every button.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.Validators;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/*
 * 输入新手机号
 */
public class SetPhone2 extends Activity implements View.OnClickListener, TextWatcher{
	
	/**
	 * Assigned only in onCreate, so it refers to the most recently created instance of this
	 * screen.
	 */
	public static Activity currentActivity;
	
	//请求队列
	private RequestQueue requestQueue;
	private Response.ErrorListener errorListener;
	
	//新手机号等一堆东西
	EditText currentPasswordInput;
	EditText oldPhoneInput;
	EditText codeInput;
	TextView getCodeButton;
	private TextView nextButton;
	
	//清空用
	ImageView currentClearButton;
	ImageView oldClearButton;
	
	//计时
	CountDownTimer countDownTimer;
	
	//滑动手势
	GestureDetector gestureDetector;
	
	//返回
	private ImageView backButton;
	
	//当输入改变时更新界面状态
	@Override
	public void afterTextChanged(Editable arg0) {
		// Only the code field drives the next button; the two phone fields are checked when the
		// get-code button is pressed.
		if (codeInput.getText().toString().equals("")) {
			nextButton.setTextColor(getResources().getColor(R.color.txt_gray));
	        nextButton.setBackgroundResource(R.drawable.roundcornor_gray);
	        nextButton.setEnabled(false);
		} else {
			nextButton.setTextColor(getResources().getColor(R.color.white));
	        nextButton.setBackgroundResource(R.drawable.roundcornor_logout);
	        nextButton.setEnabled(true);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv37:
			//返回上一界面
			finish();
			break;
		case R.id.current_clear:
			//清空
			currentPasswordInput.getText().clear();
			break;
		case R.id.old_clear:
			//清空
			oldPhoneInput.getText().clear();
			break;
		case R.id.phone_getcode2:
			// Connectivity is checked before the phone fields here, so offline the user sees the
			// network toast before any format message.
			if (NetworkUtils.isNetworkAvailable(this)) {
				//检查手机号输入情况
				if (validatePhoneInputs()) {
					//发送验证码到手机
					LoadingDialog.showCenteredLoading(this);
					sendCode();
				}
			} else {
				Toast.makeText(this, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.phone_next:
			// checkCodeInput rejects an empty code, then the length rule requires exactly 6
			// characters; for example "1234567" shows the 6-digit toast and sends nothing.
			if (checkCodeInput()) {
				//验证验证码是否正确
				if (codeInput.getText().toString().length() != 6) {
					//验证码长度必须为6位
					Toast.makeText(SetPhone2.this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
				} else {
					LoadingDialog.showCenteredLoading(this);
					submitNewPhone();
				}
			}
		default:
			break;
		}
	}
	
	//提交新手机号
	private void submitNewPhone() {
		// Only the URL and this activity are passed; the posted fields are assembled inside
		// NewPhoneChangeRequest. requestQueue and errorListener must already be set by onCreate.
		String url = ApiUrls.changeMobileUrl;
		NewPhoneChangeRequest request = new NewPhoneChangeRequest(this, Method.POST, url, new NewPhoneUpdateListener(this), errorListener);
		requestQueue.add(request);
	}
	
	//发送短信验证码的请求
	private void sendCode() {
		String url = ApiUrls.sendMobileCodeUrl;
		// Like submitNewPhone, this depends on requestQueue and errorListener from onCreate, and
		// the reply goes to NewPhoneCodeSendListener.
		SmsCodeRequest request = new SmsCodeRequest(this, Method.POST, url, new NewPhoneCodeSendListener(this), errorListener);
        requestQueue.add(request);
	}
	
	//检查验证码输入
	private boolean checkCodeInput() {
		boolean flag = false;
		//如果输入框为空
		if(codeInput.getText().toString().equals("")){
			Toast.makeText(SetPhone2.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	//检查手机号输入情况
	private boolean validatePhoneInputs(){
		// Despite the variable names, this treats currentPasswordInput as the current phone number
		// and oldPhoneInput as the new one, checking each for empty first and then for format.
		boolean flag = false;
		if(currentPasswordInput.getText().toString().equals("")){
			//如果输入框为空
			Toast.makeText(SetPhone2.this, "请输入当前手机号", Toast.LENGTH_SHORT).show();
		} else if (!Validators.isValidPhone(currentPasswordInput.getText().toString())) {
			//验证手机号格式
			Toast.makeText(SetPhone2.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else if (oldPhoneInput.getText().toString().equals("")) {
			Toast.makeText(SetPhone2.this, "请输入新手机号", Toast.LENGTH_SHORT).show();
		} else if(!Validators.isValidPhone(oldPhoneInput.getText().toString())){
			//验证手机号格式
			Toast.makeText(SetPhone2.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setphone2);
		
		// The queue and error listener are created before any click listener is attached, since
		// sendCode and submitNewPhone both use them.
		requestQueue = Volley.newRequestQueue(this);
		errorListener = new NewPhoneErrorListener(this);  
		PushAgent.getInstance(this).onAppStart();
		currentActivity = this;
		//各种组件
		backButton = (ImageView) findViewById(R.id.back_iv37);
		currentClearButton = (ImageView) findViewById(R.id.current_clear);
		oldClearButton = (ImageView) findViewById(R.id.old_clear);
    	oldPhoneInput = (EditText) findViewById(R.id.old_phone);
    	currentPasswordInput = (EditText) findViewById(R.id.current_pwd);
    	codeInput = (EditText) findViewById(R.id.phone_code2);
    	getCodeButton = (TextView) findViewById(R.id.phone_getcode2);
    	nextButton = (TextView) findViewById(R.id.phone_next);
    	
    	backButton.setOnClickListener(this);
    	getCodeButton.setOnClickListener(this);
    	nextButton.setOnClickListener(this);
    	
    	// Only the code field gets this activity as watcher, which is why afterTextChanged reads
    	// codeInput alone.
    	codeInput.addTextChangedListener(this);
    	
    	currentClearButton.setOnClickListener(this);
    	oldClearButton.setOnClickListener(this);
    	
    	//滑动侦听
		gestureDetector = new GestureDetector(new NewPhoneSwipeListener(this));
		
		//当前手机号输入侦听
		currentPasswordInput.addTextChangedListener(new CurrentPhoneTextWatcher(this));
		
		//新手机号输入侦听
		oldPhoneInput.addTextChangedListener(new OldPhoneTextWatcher(this));
		
    	if (countDownTimer == null) {
			// Created once per instance with the same 60-second span and 1-second tick as
			// SetPhone, and not started here.
			countDownTimer = new NewPhoneCodeCountDownTimer(this, 60000L, 1000L);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SP3");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SP3");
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
