/*
 * Feedback screen: the user types into adviceContent and submitAdvice posts it to
 * ApiUrls.addFeedbackUrl, with AdviceSubmitResponseListener receiving the reply. onCreate wires
 * the back button, a text watcher on the input, the submit button and a gesture listener, each
 * given this activity; Umeng page timing runs between onResume and onPause.
 */
package com.ku0571.hdhx.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 用户反馈意见
 * 
 */
public class Advice extends Activity {

	GestureDetector gestureDetector;
	private ImageView backButton;

	EditText adviceContent;
	TextView submitButton;

	/**
	 * Builds the form anew on each call, so the content sent is the field text at that moment; an
	 * empty field is posted as an empty string, since nothing here checks its length.
	 */
	final void submitAdvice() {
		Response.Listener<String> responseListener = new AdviceSubmitResponseListener(
				this);

		HashMap<String, String> params = new HashMap<String, String>();
		// app_id is the fixed string 2, the same value MoreFragment sends with its member request.
		params.put("app_id", "2");
		params.put("content", adviceContent.getText().toString());

		VolleyRequests.postWithLoading(this, ApiUrls.addFeedbackUrl,
				responseListener, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advice);
		
		PushAgent.getInstance(this).onAppStart();

		backButton = (ImageView) findViewById(R.id.back_iv5);
		adviceContent = (EditText) findViewById(R.id.advice_content);
		submitButton = (TextView) findViewById(R.id.advice_submit);

		backButton.setOnClickListener(new AdviceCloseListener(this));
		adviceContent
				.addTextChangedListener(new AdviceTextWatcher(this));
		submitButton.setOnClickListener(new AdviceSubmitListener(this));

		gestureDetector = new GestureDetector(new AdviceGestureListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("A");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("A");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each touch, yet the return value comes from the default handling
		// alone.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
