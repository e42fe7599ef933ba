/*
 * Second step of password recovery: the user types a new password twice. It is sent with the
 * mobile number and code, which arrive as "mobile" and "code" extras in the launching Intent.
 * checkPasswords returns true only for a 6-to-20-character password whose confirmation matches
 * exactly, showing one toast for the first failed test. submitPassword performs no checks itself.
 * The password goes out as the lowercased result of Md5Utils.md5 rather than as typed, and the
 * reply goes to PasswordChangeListener.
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
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.Md5Utils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Locale;

public class FindPwd2 extends Activity{
	private ImageView backButton;
	ImageView clearButton;
	ImageView clearButton2;
	EditText passwordInput;
	EditText confirmInput;
	private TextView submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpwd2);
		PushAgent.getInstance(FindPwd2.this).onAppStart();
		
		backButton = (ImageView)findViewById(R.id.back_iv25);
		clearButton = (ImageView)findViewById(R.id.findpwd2_clear);
		clearButton2 = (ImageView)findViewById(R.id.findpwd2_clear2);
		passwordInput = (EditText)findViewById(R.id.findpwd2_pwd);
		confirmInput = (EditText)findViewById(R.id.findpwd2_pwd2);
		submitButton = (TextView)findViewById(R.id.findpwd2_submit);
		
		backButton.setOnClickListener(new FindPwd2BackListener(this));
		submitButton.setOnClickListener(new FindPwd2NextListener(this));
		clearButton.setOnClickListener(new FindPwd2ClearListener(this));
		clearButton2.setOnClickListener(new FindPwdClearListener(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
	}
	

	
	final void submitPassword(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		// getStringExtra returns null when the extra is absent, so this screen depends on being
		// started with both extras set.
		params.put("mobile", this.getIntent().getStringExtra("mobile"));
		params.put("code", this.getIntent().getStringExtra("code"));
		// Login.login hashes its password the same way, lowercased with the default locale.
		params.put("password", Md5Utils.md5(passwordInput.getText().toString()).toLowerCase(Locale.getDefault()));
		VolleyRequests.postSilently(this, ApiUrls.retrievePasswordUrl, new PasswordChangeListener(this), params);
	}
	
	final boolean checkPasswords(){
		if(passwordInput.getText().toString().equals("")){
			Toast.makeText(FindPwd2.this, "请输入密码", Toast.LENGTH_SHORT).show();
		}else if(passwordInput.getText().toString().length() < 6){
			Toast.makeText(FindPwd2.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}else if(passwordInput.getText().toString().length() > 20){
			Toast.makeText(FindPwd2.this, "密码为6-20位字符", Toast.LENGTH_SHORT).show();
		}else if(confirmInput.getText().toString().equals("")){
			Toast.makeText(FindPwd2.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		}else if(!passwordInput.getText().toString().equals(confirmInput.getText().toString())){
			Toast.makeText(FindPwd2.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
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
		MobclickAgent.onPageEnd("FP2");
		MobclickAgent.onPause(FindPwd2.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FP2");
		MobclickAgent.onResume(FindPwd2.this);
	}
	
}
