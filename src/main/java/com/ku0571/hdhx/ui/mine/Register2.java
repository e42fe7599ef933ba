/*
 * Second step of registration, where the user sets a password and confirms it. validatePasswords
 * checks the two fields. register() then hashes the password with MD5, lowercases it, and posts it
 * together with the mobile number and code that came in the launching Intent. The boolean extra
 * "phone", read once in onCreate, chooses the endpoint and the title text, and is kept in
 * isPhoneMode for register() to branch on. refreshToken and loginWithMobile build further posts
 * whose replies go to their own listener objects, each given this activity. Click and text
 * handling live in separate listener classes wired up in onCreate.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.Md5Utils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Locale;

//注册设置密码页面
public class Register2 extends Activity {

	//返回
	private ImageView backButton;
	//清空密码
	ImageView clearPasswordButton;
	//清空确认密码
	ImageView clearConfirmButton;
	
	EditText passwordInput;
	EditText confirmPasswordInput;
	
	//完成
	private TextView submitButton;
	
	private TextView titleView;
	
	/**
	 * Read from the Intent extra "phone", defaulting to false; true sends register() to the
	 * third-party endpoint and changes the title.
	 */
	boolean isPhoneMode;
	
	String pendingText;
	
	//完成注册
	final void register() {
		// Both branches send the same app_id, mobile, code and hashed password. The phone branch
		// also adds the application's getCityName() value as token and posts to
		// thirdPartyRegisterUrl; the other branch posts to registerUrl without a token.
		if (isPhoneMode) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("app_id", "2");
			// mobile and code come from Intent extras set by the starting screen; getStringExtra
			// returns null when an extra is absent.
			params.put("mobile", getIntent().getStringExtra("mobile"));
			params.put("code", getIntent().getStringExtra("code"));
			// The typed password is never sent as-is. It is MD5-hashed and lowercased with the
			// default locale, the same steps loginWithMobile applies, so both requests carry the
			// same string for the same input.
			params.put("password", Md5Utils.md5(passwordInput.getText().toString()).toLowerCase(Locale.getDefault()));
			params.put("token", KuLifeApplication.getInstance().getCityName());
			VolleyRequests.postSilently(this, ApiUrls.thirdPartyRegisterUrl, new RegisterMobileListener(this), params);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("app_id", "2");
			params.put("mobile", getIntent().getStringExtra("mobile"));
			params.put("code", getIntent().getStringExtra("code"));
			params.put("password", Md5Utils.md5(passwordInput.getText().toString()).toLowerCase(Locale.getDefault()));
			VolleyRequests.postSilently(this, ApiUrls.registerUrl, new RegisterResultListener(this), params);
		}
	}
	
	final void refreshToken() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postSilently(this, ApiUrls.memberUrl, new LoginResponseListener2(this), params);
	}
	
	//用手机号登录
	final void loginWithMobile() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("username", getIntent().getStringExtra("mobile"));
		params.put("password", Md5Utils.md5(passwordInput.getText().toString()).toLowerCase(Locale.getDefault()));
		VolleyRequests.postSilently(this, ApiUrls.loginUrl, new Register2ResponseListener(this), params);
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing a single toast: empty password,
	 * under 6 characters, over 20, empty confirmation, then mismatch. For example "abc12" (5
	 * characters) fails on length even when the confirmation is also empty. Returns true only when
	 * every check passes.
	 */
	final boolean validatePasswords(){
		boolean flag = false;
		//如果输入框为空
		if(passwordInput.getText().toString().equals("")){
			Toast.makeText(Register2.this, "请输入密码", Toast.LENGTH_SHORT).show();
		}
		//如果密码长度小于6个字符
		else if(passwordInput.getText().toString().length() < 6){
			Toast.makeText(Register2.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}
		//如果密码长度大于20个字符
		else if(passwordInput.getText().toString().length() > 20){
			Toast.makeText(Register2.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}else if(confirmPasswordInput.getText().toString().equals("")){
			Toast.makeText(Register2.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		}
		else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
			Toast.makeText(Register2.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register2);
		PushAgent.getInstance(this).onAppStart();
		
		isPhoneMode = getIntent().getBooleanExtra("phone", false);
		                            
		//找到各组件
		backButton = (ImageView) findViewById(R.id.back_iv27);
		clearPasswordButton = (ImageView) findViewById(R.id.register2_clear);
		clearConfirmButton = (ImageView) findViewById(R.id.register2_clear2);
		passwordInput = (EditText) findViewById(R.id.register2_pwd);
		confirmPasswordInput = (EditText) findViewById(R.id.register2_pwd2);
		submitButton = (TextView) findViewById(R.id.register2_submit);
		titleView = (TextView) findViewById(R.id.register2_title);
		
		if (isPhoneMode) {
			titleView.setText("手机号");
		}
		
		//添加事件
		backButton.setOnClickListener(new Register2BackClickListener(this));
		
		//完成注册
		submitButton.setOnClickListener(new Register2SubmitClickListener(this));
		
		// Register2ClearPhoneListener is attached to the clear button of the password field, and
		// Register2ClearCodeListener below to the clear button of the confirmation field.
		clearPasswordButton.setOnClickListener(new Register2ClearPhoneListener(this));
		
		clearConfirmButton.setOnClickListener(new Register2ClearCodeListener(this));
		
		//输入侦听
		passwordInput.addTextChangedListener(new Register2PasswordTextWatcher(this));
		
		confirmPasswordInput.addTextChangedListener(new Register2ConfirmTextWatcher(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume under the same page name "R2", so both must
		// use the same string for the screen to be timed.
		MobclickAgent.onPageEnd("R2");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("R2");
		MobclickAgent.onResume(this);	
	}
	
}
