/*
 * Shows an about page fetched from ApiUrls.aboutUrl: onCreate binds the views and back button,
 * sets up a gesture detector, then starts the request through VolleyRequests with
 * AboutUsContentListener and AboutUsErrorListener, both holding this activity. Umeng page timing
 * brackets each visible period through onResume and onPause.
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
 * 关于我们
 * 
 */

public class AboutUs extends Activity {
	GestureDetector gestureDetector;

	private ImageView backButton;

	View containerView;
	WebView webView;
	RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature because Android refuses window features requested once
		// content has been set.
		setContentView(R.layout.aboutus);
		
		PushAgent.getInstance(this).onAppStart();

		containerView = findViewById(R.id.containerView);
		backButton = (ImageView) findViewById(R.id.back_iv28);
		webView = (WebView) findViewById(R.id.aboutus_content);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative4);

		backButton.setOnClickListener(new AboutUsBackListener(this));

		gestureDetector = new GestureDetector(new AboutUsGestureListener(this));

		loadContent();
	}

	private void loadContent() {
		Response.Listener<String> responseListener = new AboutUsContentListener(
				this);
		Response.ErrorListener errorListener = new AboutUsErrorListener(this);

		// containerView is reassigned to the view the helper returns instead of keeping the one
		// found in onCreate.
		containerView = VolleyRequests.getWithViewAndError(this,
				ApiUrls.aboutUrl, responseListener, errorListener, containerView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AU");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AU");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaches the gesture detector, but its result is ignored and the default
		// handling decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
