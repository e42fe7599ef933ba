/*
 * Lets the user edit a nickname. onCreate fills the field from the stored "nick" preference in
 * "user" and puts the cursor at its end. saveNickname posts the current text with the
 * application's token value to modifyMemberUrl, and the reply goes to NickUpdateListener. Touches
 * on the activity pass through a GestureDetector built with NickSwipeListener before normal
 * handling.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/*
 * 设置昵称
 */
public class SetNick extends Activity {
	//昵称
	EditText nickInput;
	// 完成
	TextView doneButton;
	//返回
	private ImageView backButton;
	//滑动手势
	GestureDetector gestureDetector;
	
	//保存昵称
	final void saveNickname() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("app_id", "2");
    	params.put("token", KuLifeApplication.getInstance().getCityName());
    	// The text is sent exactly as typed; this method does no empty or length check of its own.
    	params.put("name", nickInput.getText().toString());
    	
    	VolleyRequests.postSilently(this, ApiUrls.modifyMemberUrl, new NickUpdateListener(this), params);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setnick);
		PushAgent.getInstance(this).onAppStart();
		//找到各组件
		nickInput = (EditText) findViewById(R.id.setnick_et);
		doneButton = (TextView) findViewById(R.id.nick_done);
		backButton = (ImageView) findViewById(R.id.back_iv7);
		
		nickInput.setText(PreferenceUtils.getPreference(SetNick.this, "user", "nick"));
		// Setting the selection to the text length puts the cursor after the prefilled nickname;
		// for a stored nick of 4 characters it lands at index 4.
		nickInput.setSelection(nickInput.getText().toString().length());
		nickInput.addTextChangedListener(new NickTextWatcher(this));
		
    	//添加事件
		//完成保存
		doneButton.setOnClickListener(new NickSaveClickListener(this));
		
		//返回
		backButton.setOnClickListener(new NickBackClickListener(this));
		
    	//滑动侦听
		gestureDetector = new GestureDetector(new NickSwipeListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SN");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SN");
		MobclickAgent.onResume(this);	
	}
	 
	@Override  
	public boolean onTouchEvent(MotionEvent event) { 
		// The detector's result is discarded and super's result is returned, so swipe detection
		// runs alongside the default handling rather than replacing it.
		gestureDetector.onTouchEvent(event); 
		
		return super.onTouchEvent(event);  
	}  
}
