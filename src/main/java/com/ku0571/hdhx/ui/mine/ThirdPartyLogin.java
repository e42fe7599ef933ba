/*
 * Runs a third-party authorization page in a WebView, choosing QQ or Sina from the title extra it
 * receives. Its web clients and listeners call back into fetchBindStatus and submitLoginCode,
 * which post to the server and share one error listener. Page tracking starts in onResume and ends
 * in onPause.
 */
package com.ku0571.hdhx.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLogin extends Activity {
	WebView webView;

	private ImageView backButton;
	private TextView titleView;
	RelativeLayout loadingLayout, reloadLayout;

	/**
	 * code starts null, and submitLoginCode sends whatever value it holds at the time of the call,
	 * so it must be assigned first.
	 */
	String title, code;

	private ErrorListener errorListener;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thirdparty_login);
		
		// The error listener is created before any request so that both post methods can reuse it.
		errorListener = new ThirdPartyLoginErrorListener(this);
		PushAgent.getInstance(this).onAppStart();

		// The title extra must be present, since it is compared with equals below.
		// QqLoginClickListener and WeiboLoginClickListener both set it.
		title = getIntent().getStringExtra("title");
		code = null;

		backButton = (ImageView) findViewById(R.id.back_iv36);
		titleView = (TextView) findViewById(R.id.thirdparty_title);
		webView = (WebView) findViewById(R.id.thirdparty_webview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative);
		reloadLayout = (RelativeLayout) findViewById(R.id.loading_relative2);

		backButton.setOnClickListener(new ThirdPartyLoginCloseListener(this));
		reloadLayout.setOnClickListener(new ThirdPartyLoginReloadListener(this));

		titleView.setText("授权");
		// JavaScript is switched on for the authorization page the web view loads.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new ThirdPartyLoginWebViewClient(this));

		webView.setWebChromeClient(new ThirdPartyLoginChromeClient(this));

		// Any title other than the QQ label selects sina. With QQ, the formatted URL ends in
		// "?app_id=2&type=qq&redirect=1".
		if (title.equals("QQ登录")) {
			webView.loadUrl(String.format(ApiUrls.thirdPartyLoginUrl
					+ "?app_id=2&type=%s&redirect=%s",
					"qq", 1));
		} else {
			webView.loadUrl(String.format(ApiUrls.thirdPartyLoginUrl
					+ "?app_id=2&type=%s&redirect=%s",
					"sina", 1));
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back is intercepted only while the web view has history. QQ then closes the screen,
		// while Sina steps back one page.
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (title.equals("QQ登录")) {
				finish();
			} else {
				webView.goBack();
			}
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	}

	final void fetchBindStatus() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		// The token sent here is the value stored earlier through setCityName.
		params.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithError(this, ApiUrls.memberUrl,
				new LoginInfoResponseListener(this),
				errorListener,
				params);
	}

	final void submitLoginCode(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("type", type);
		params.put("code", code);

		VolleyRequests.postWithError(this, ApiUrls.thirdPartyCallbackUrl,
				new LoginResponseListener3(this),
				errorListener,
				params);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TPL");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TPL");
		MobclickAgent.onResume(this);
	}
}
