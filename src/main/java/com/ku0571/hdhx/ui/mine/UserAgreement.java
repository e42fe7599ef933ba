/*
 * Shows the user agreement. It sets up the back button and a WebView that decodes as UTF-8, then
 * fetches the agreement text without a loading dialog, handing the reply to
 * UserAgreementResponseListener.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 用户协议页面
 */
public class UserAgreement extends Activity {
	private ImageView backButton;
	WebView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.useragreement);
		PushAgent.getInstance(this).onAppStart();

		backButton = (ImageView) findViewById(R.id.back_iv40);
		backButton.setOnClickListener(new UserAgreementCloseListener(this));
		contentView = (WebView) findViewById(R.id.agreement_content);
		// Content loaded into this view is decoded as UTF-8 unless it declares another encoding.
		contentView.getSettings().setDefaultTextEncodingName("UTF-8");
		VolleyRequests.getSilently(this, ApiUrls.agreementUrl, new UserAgreementResponseListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause ends the "UA" analytics page that onResume starts.
		MobclickAgent.onPageEnd("UA");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UA");
		MobclickAgent.onResume(this);
	}
}
