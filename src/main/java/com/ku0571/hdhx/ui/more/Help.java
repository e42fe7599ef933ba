/*
 * Help screen that loads its content from ApiUrls.helpUrl as soon as onCreate has bound the views,
 * back button and gesture detector. The request goes through VolleyRequests with
 * HelpContentListener holding this activity, and unlike AboutUs no error listener is passed. Umeng
 * page timing starts in onResume and ends in onPause.
 */
package com.ku0571.hdhx.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 帮助
 * 
 */
public class Help extends Activity {

	private ImageView backButton;
	GestureDetector gestureDetector;

	View containerView;
	WebView webView;
	RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Follows requestWindowFeature on purpose: window features cannot be requested after the
		// content view exists.
		setContentView(R.layout.help);
		
		PushAgent.getInstance(this).onAppStart();

		containerView = findViewById(R.id.containerView);
		backButton = (ImageView) findViewById(R.id.back_iv4);
		webView = (WebView) findViewById(R.id.help_content);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative3);

		backButton.setOnClickListener(new HelpCloseListener(this));

		gestureDetector = new GestureDetector(new HelpGestureListener(this));

		loadContent();
	}

	private void loadContent() {
		Response.Listener<String> responseListener = new HelpContentListener(
				this);

		// containerView is replaced by the view the helper returns instead of keeping the one
		// looked up in onCreate.
		containerView = VolleyRequests.getWithView(this, ApiUrls.helpUrl,
				responseListener, containerView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("H");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("H");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwarded so swipes reach the gesture listener; the detector's verdict does not change
		// what this returns.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
