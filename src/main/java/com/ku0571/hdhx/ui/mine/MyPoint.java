/*
 * Shows the member's point balance and links to point details, goods, exchange and help, each
 * through a listener that holds this activity. Points are requested in onResume instead of
 * onCreate, so the balance is fetched on first display and again every time the screen returns to
 * the foreground. Back, by key, starts MainActivity before this activity finishes.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ku0571.hdhx.MainActivity;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class MyPoint extends Activity {
	private ImageView backButton;
	TextView scoreText;
	private TextView detailText;
	private TextView goodsText;
	private TextView codeText;
	private TextView helpText;
	/**
	 * Posts the token with a loading indicator; MyPointResponseListener receives this activity,
	 * and scoreText is package-visible so it can be reached from there.
	 */
	private void loadPointInfo() {

		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.postWithLoading(this, ApiUrls.memberPointsUrl, new MyPointResponseListener(this), parameters);

	}
	@Override
	public void onBackPressed() {
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, finishing activities
		// above it and delivering the intent to that instance instead of creating a new one;
		// super.onBackPressed then finishes this screen.
		Intent intent = new Intent(this,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mypoint);
		PushAgent.getInstance(this).onAppStart();

		backButton = (ImageView)findViewById(R.id.back_iv30);
		scoreText = (TextView)findViewById(R.id.point_score);
		detailText = (TextView)findViewById(R.id.point_detail);
		goodsText = (TextView)findViewById(R.id.point_goods);
		codeText = (TextView)findViewById(R.id.point_code);
		helpText = (TextView)findViewById(R.id.point_help);

		backButton.setOnClickListener(new PointBackToMainClickListener(this));
		detailText.setOnClickListener(new OpenPointDetailClickListener(this));
		goodsText.setOnClickListener(new OpenPointGoodsClickListener(this));
		codeText.setOnClickListener(new OpenPointExchangeClickListener(this));
		helpText.setOnClickListener(new OpenHelpClickListener(this));

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MP");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MP");
		MobclickAgent.onResume(this);
		// onResume follows onCreate and every later return, so each showing triggers a fresh
		// points request.
		loadPointInfo();
	}

}
