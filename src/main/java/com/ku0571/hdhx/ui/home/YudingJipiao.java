/*
 * Shows a web page passed by intent in a WebView, under a title bar with close, refresh, back and
 * forward buttons. onCreate binds the views and click handling, enables JavaScript and loads the
 * "url" extra through initWebView. It then attaches the page and chrome clients and the reload
 * handler, and the hardware back key shares the WebView history.
 */
package com.ku0571.hdhx.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.util.DebugLog;

public class YudingJipiao extends Activity implements View.OnClickListener {

	TextView reloadText;
	WebView webView;
	ProgressBar progressBar;
	RelativeLayout loadingLayout;

	private ImageView refreshButton;

	ImageView navBackButton;
	ImageView navForwardButton;

	private ImageView closeButton;

	private String Goal;
	private String stars;

	/**
	 * Places the WebView below title_layout, keeps the "name" and "url" extras in Goal and stars,
	 * and loads stars. webView must already be bound.
	 */
	private void initWebView() {
		RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webLayout.addRule(RelativeLayout.BELOW, R.id.title_layout);
		webView.setLayoutParams(webLayout);
		Goal = getIntent().getStringExtra("name");
		stars = getIntent().getStringExtra("url");
		webView.loadUrl(stars);
	}

	/**
	 * Steps back in history and enables forward, since going back always leaves a page ahead. With
	 * no history it disables the back button instead.
	 */
	public void back(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
			navForwardButton.setEnabled(true);
		} else {
			navBackButton.setEnabled(false);
		}
	}

	/**
	 * Steps forward, or disables the forward button once there is no page ahead.
	 */
	public void forward(View v) {
		if (webView.canGoForward()) {
			webView.goForward();
		} else {
			navForwardButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		DebugLog.logError(v.getId());
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.refresh:
			webView.reload();
			break;
		case R.id.nav_back:
			back(null);
			break;
		case R.id.nav_forward:
			forward(null);
			break;
		}
	}

	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yudingjipiao);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		reloadText = (TextView) findViewById(R.id.reload_tv);

		navBackButton = (ImageView) findViewById(R.id.nav_back);
		navForwardButton = (ImageView) findViewById(R.id.nav_forward);
		closeButton = (ImageView) findViewById(R.id.close);
		refreshButton = (ImageView) findViewById(R.id.refresh);

		// Both arrows start disabled because a freshly loaded WebView has no history.
		navBackButton.setEnabled(false);
		navForwardButton.setEnabled(false);

		navBackButton.setOnClickListener(this);
		navForwardButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.detail_xuzhi);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		initWebView();

		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient(new YudingWebViewClient(this));
		webView.setWebChromeClient(new YudingWebChromeClient(this));
		reloadText.setOnClickListener(new YudingReloadClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// The back key walks the page history first. It falls through to the default handling,
		// which closes the activity, only when there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
