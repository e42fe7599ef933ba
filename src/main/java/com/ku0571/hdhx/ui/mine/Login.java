/*
 * Login screen for phone number and password, with links to Register and FindPwd and a bottom
 * sheet offering Weibo and QQ login. A tap on the login button runs checkLoginInput, which shows
 * one toast for the first failed test. Only if all tests pass does it show a loading dialog. It
 * then posts the phone as username and the lowercased Md5Utils.md5 of the password to loginUrl,
 * with separate response and error listeners. loginWithToken posts the token value to memberUrl
 * and is not called from this class. The activity stores itself in the static instance field so
 * other classes can reach it.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.Md5Utils;
import com.ku0571.hdhx.util.Validators;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Locale;

public class Login extends Activity implements View.OnClickListener {
	public static Activity instance;
	private ImageView backButton;
	ImageView clearAccountButton;
	ImageView clearPwdButton;
	private TextView loginButton;
	private TextView findPwdButton;
	private TextView registerButton;
	private TextView otherLoginButton;
	EditText accountInput;
	EditText pwdInput;
	/**
	 * Null until the other-login button is first tapped; each tap replaces it with a new Dialog,
	 * so dismissDialog only reaches the latest one.
	 */
	Dialog loginDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		PushAgent.getInstance(Login.this).onAppStart();
		
		instance = this;

		backButton = (ImageView) findViewById(R.id.back_iv23);
		clearAccountButton = (ImageView) findViewById(R.id.login_clear);
		clearPwdButton = (ImageView) findViewById(R.id.login_clear2);
		loginButton = (TextView) findViewById(R.id.login_login);
		findPwdButton = (TextView) findViewById(R.id.login_findpwd);
		registerButton = (TextView) findViewById(R.id.login_register);
		otherLoginButton = (TextView) findViewById(R.id.login_other);
		accountInput = (EditText) findViewById(R.id.login_account);
		pwdInput = (EditText) findViewById(R.id.login_pwd);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		otherLoginButton.setOnClickListener(this);
		
		clearAccountButton.setOnClickListener(this);
		clearPwdButton.setOnClickListener(this);
		accountInput.addTextChangedListener(new LoginAccountWatcher(this));
		pwdInput.addTextChangedListener(new LoginPwdWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv23:
			this.finish();
			break;
			
		case R.id.login_clear:
			accountInput.getText().clear();
			break;
			
		case R.id.login_clear2:
			pwdInput.getText().clear();
			break;
			
		case R.id.login_login:
			// Validation runs before the loading dialog appears, so invalid input never shows it
			// or sends a request.
			if(checkLoginInput()){
				LoadingDialog.showCenteredLoading(this);
				login();
			}
			break;
			
		case R.id.login_register:
			// Opens the next screen on top without finishing this one, so Back returns to the
			// login form.
			Intent intent = new Intent(this, Register.class);
			startActivity(intent);
			break;
			
		case R.id.login_findpwd:
			Intent intent1 = new Intent(this, FindPwd.class);
			startActivity(intent1);
			break;
			
		case R.id.login_other:
			loginDialog = new Dialog(Login.this, R.style.Dialog_style);
			loginDialog.setCanceledOnTouchOutside(true);
			Window window = loginDialog.getWindow();
			// Anchors the sheet to the bottom centre, with window animations taken from
			// R.style.Sex_style.
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.Sex_style);
			View dialogView = View.inflate(this, R.layout.login_bottom, null);
			TextView weiboButton = (TextView)dialogView.findViewById(R.id.login_weibo);
			TextView qqButton = (TextView)dialogView.findViewById(R.id.login_qq);
			weiboButton.setOnClickListener(new WeiboLoginClickListener(this));
			qqButton.setOnClickListener(new QqLoginClickListener(this));
			loginDialog.show();
			// Content is set after show. It is sized to the full screen width from the application
			// singleton, and its height wraps its content.
			loginDialog.setContentView(dialogView, new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
			break;
		}
	}

	private void login() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("username", accountInput.getText().toString());
		params.put("password", Md5Utils.md5(pwdInput.getText().toString()).toLowerCase(Locale.getDefault()));
		VolleyRequests.postWithError(this, ApiUrls.loginUrl, new LoginResponseListener(this), new LoginNetworkErrorListener(this), params);
	}
	
	final void dismissDialog(){
		// Guards against a dialog that was never created and against dismissing one already
		// closed.
		if(loginDialog != null && loginDialog.isShowing()){
			loginDialog.dismiss();
		}
	}
	
	final void loginWithToken(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		// The token parameter is filled from KuLifeApplication.getCityName(), the same source
		// AddCard and ConsumeRecord use.
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithError(this, ApiUrls.memberUrl, new UserInfoResponseListener(this), new LoginVolleyErrorListener(this), params);
	}
	
	private boolean checkLoginInput(){
		String phone = accountInput.getText().toString();
		// Same phone tests as FindPwd.checkPhone, followed by the 6-to-20-character password
		// bounds used in FindPwd2, inclusive at both ends.
		if(phone.equals("")){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if(!Validators.isValidPhone(phone)){
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		}else if(pwdInput.getText().toString().equals("")){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		}else if(pwdInput.getText().toString().length() < 6){
			Toast.makeText(this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}else if(pwdInput.getText().toString().length() > 20){
			Toast.makeText(this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}else{
			return true;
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
		// Logged under page name "L"; onResume starts the same page, so each visit is paired in
		// the analytics.
		MobclickAgent.onPageEnd("L");
		MobclickAgent.onPause(Login.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("L");
		MobclickAgent.onResume(this);
	}
}
