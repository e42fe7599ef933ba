/*
 * Shows a banner's target page in a WebView, with the banner's title in a header and a back button
 * that finishes the activity. The Banner comes serialized in the launching intent under "banner".
 * It must be present, because onCreate reads its title and target at once. JavaScript is enabled,
 * caching is turned off, and page events go to a BannerWebViewClient that holds this activity. The
 * back key steps back through the WebView's history first and only falls through to default back
 * handling when there is no earlier page.
 */
package com.ku0571.hdhx.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Banner;

@SuppressLint("SetJavaScriptEnabled")
public class BannerActivity extends Activity {

	Banner banner;

	private ImageView backButton;
	private TextView titleText;
	WebView webView;
	ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView. Android throws if window
		// features are requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banner);

		banner = (Banner) getIntent().getSerializableExtra("banner");

		backButton = (ImageView) findViewById(R.id.back_iv45);
		titleText = (TextView) findViewById(R.id.banner_title);
		webView = (WebView) findViewById(R.id.banner_wv);
		loadingBar = (ProgressBar) findViewById(R.id.loading);

		titleText.setText(banner.getTitle());
		backButton.setOnClickListener(new FinishClickListener(this));

		webView.getSettings().setDefaultFontSize(14);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new BannerWebViewClient(this));
		webView.loadUrl(banner.getTarget());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
