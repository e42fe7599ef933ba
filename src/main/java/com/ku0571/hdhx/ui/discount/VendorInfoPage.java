/*
 * Shows a web page from the "url" extra under a title from the "title" extra, with JavaScript and
 * DOM storage turned on. The back(View) handler and the hardware back key both step back through
 * the WebView's history first. The activity finishes only when there is no history left.
 */
package com.ku0571.hdhx.ui.discount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ku0571.hdhx.R;

public class VendorInfoPage extends Activity {

    private TextView titleView;
    private WebView webView;

    public void back(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.vendor_info_page);
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("title"));
        
        webView = (WebView) findViewById(R.id.detail_xuzhi);

        webView.loadUrl(getIntent().getStringExtra("url"));

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new VendorWebViewClient(this));
        
        webView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Other keys, and back with no history left, fall through to the default handling, which
        // finishes the activity on back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键时的操作
            webView.goBack(); // 后退
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
