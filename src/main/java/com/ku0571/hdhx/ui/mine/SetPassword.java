/*
 * Change-password screen with three fields: current, new and confirmation. The activity is itself
 * a TextWatcher on all three and enables the submit button only while every field holds text.
 * validateInputs then applies the length and match rules. changePassword posts the MD5-hashed
 * current and new passwords with the application's token value to modifyPasswordUrl. Each field
 * also has its own watcher and clear-button listener, and the new and confirmation fields have
 * focus listeners stored in fields.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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

/* 
 * 修改密码界面
 */
public class SetPassword extends Activity implements TextWatcher{
	//滑动手势
	GestureDetector gestureDetector;
	
	//返回
	private ImageView backButton;
	
	//清空原密码
	ImageView clearOldPasswordButton;
	//清空新密码
	ImageView clearNewPasswordButton;
	//清空确认密码
	ImageView clearConfirmButton;
	
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	
	//提交
	private TextView submitButton;
	
	ScrollView scrollView;
	
	//修改密码
	final void changePassword() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("app_id", "2");
    	params.put("token", KuLifeApplication.getInstance().getCityName());
    	params.put("old_password", Md5Utils.md5(oldPasswordInput.getText().toString()).toLowerCase(Locale.getDefault()));
    	// Only the current and new values are sent; the confirmation is used solely by
    	// validateInputs for its match check.
    	params.put("new_password", Md5Utils.md5(newPasswordInput.getText().toString()).toLowerCase(Locale.getDefault()));
    	
    	VolleyRequests.postSilently(this, ApiUrls.modifyPasswordUrl, new PasswordUpdateListener(this), params);
    }
	
	/**
	 * Rules run in order and the first failure wins: current password empty; any of the three
	 * under 6 characters; any over 20; new differing from confirmation. For example, current
	 * "123456", new "abcdefg", confirm "abcdef" pass both length rules and fail on the mismatch.
	 * An empty new or confirmation field is caught by the under-6 rule.
	 */
	final boolean validateInputs(){
		boolean flag = false;
		//如果输入框为空
		if(oldPasswordInput.getText().toString().equals("")) {
			Toast.makeText(SetPassword.this, "请输入当前密码", Toast.LENGTH_SHORT).show();
		}
		//如果密码长度小于6个字符
		else if(oldPasswordInput.getText().toString().length() < 6 || newPasswordInput.getText().toString().length() < 6 || confirmPasswordInput.getText().toString().length() < 6){
			Toast.makeText(SetPassword.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}
		//如果密码长度大于20个字符
		else if(oldPasswordInput.getText().toString().length() > 20 || newPasswordInput.getText().toString().length() > 20 || confirmPasswordInput.getText().toString().length() > 20){
			Toast.makeText(SetPassword.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		} else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
			Toast.makeText(SetPassword.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setpassword);
		PushAgent.getInstance(this).onAppStart();
		//找到各组件
		backButton = (ImageView) findViewById(R.id.back_iv9);
		oldPasswordInput = (EditText) findViewById(R.id.pwd_et1);
		newPasswordInput = (EditText) findViewById(R.id.pwd_et2);
		confirmPasswordInput = (EditText) findViewById(R.id.pwd_et3);
		clearOldPasswordButton = (ImageView) findViewById(R.id.pwd_clear1);
		clearNewPasswordButton = (ImageView) findViewById(R.id.pwd_clear2);
		clearConfirmButton = (ImageView) findViewById(R.id.pwd_clear3);
		submitButton = (TextView) findViewById(R.id.pwd_submit);
		
		// Registering the activity on all three fields makes afterTextChanged re-evaluate the
		// button whenever any of them changes; the per-field watchers added later also run on each
		// edit.
		oldPasswordInput.addTextChangedListener(this);
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput.addTextChangedListener(this);
		
		scrollView = (ScrollView) findViewById(R.id.pwd_sv);
				
    	//添加事件
		//返回
		backButton.setOnClickListener(new PasswordBackClickListener(this));
		
		clearOldPasswordButton.setOnClickListener(new OldPasswordClearListener(this));
		
		clearNewPasswordButton.setOnClickListener(new NewPasswordClearListener(this));
		
		clearConfirmButton.setOnClickListener(new ConfirmPasswordClearListener(this));
		
		//原密码输入侦听
		oldPasswordInput.addTextChangedListener(new OldPasswordTextWatcher(this));
		
		//新密码输入侦听
		newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
		
		//确认密码输入侦听
		confirmPasswordInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
		
		//新密码焦点侦听
		newPasswordFocusListener = new PasswordFocusListener(this);
		newPasswordInput.setOnFocusChangeListener(newPasswordFocusListener);
		
		//确认密码焦点侦听
		confirmPasswordFocusListener = new ConfirmPasswordFocusListener(this);
		confirmPasswordInput.setOnFocusChangeListener(confirmPasswordFocusListener);
		
		//提交修改密码
		submitButton.setOnClickListener(new PasswordSaveClickListener(this));
		
		//滑动侦听
		gestureDetector = new GestureDetector(new PasswordSwipeListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name "SP" must match the one in onResume; the phone screens use "SP2" and
		// "SP3".
		MobclickAgent.onPageEnd("SP");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SP");
		MobclickAgent.onResume(this);	
	}
	
	/**
	 * at least make
	 * oldPasswordInput has some text
	 * newPasswordInput has some text
	 * confirmPasswordInput has some text
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		// This runs only after an edit, so until the first change the button keeps whatever state
		// the layout gives it. The colour and background change together with the enabled flag so
		// the state is visible.
		if (!oldPasswordInput.getText().toString().equals("") && !newPasswordInput.getText().toString().equals("") && !confirmPasswordInput.getText().toString().equals("")) {
			submitButton.setTextColor(getResources().getColor(R.color.white));
	        submitButton.setBackgroundResource(R.drawable.roundcornor_logout);
	        submitButton.setEnabled(true);
		} else {
			submitButton.setTextColor(getResources().getColor(R.color.txt_gray));
			submitButton.setBackgroundResource(R.drawable.roundcornor_gray);
			submitButton.setEnabled(false);
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		// As in the other screens, the gesture result is ignored and normal touch handling still
		// runs.
		gestureDetector.onTouchEvent(event);  
        
        return super.onTouchEvent(event);  
	}
	
	//新密码焦点侦听
	View.OnFocusChangeListener newPasswordFocusListener;
	
	//确认密码焦点侦听
	View.OnFocusChangeListener confirmPasswordFocusListener;
}
