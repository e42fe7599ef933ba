/*
 * Shown after an exchange is done: it displays the goods name from the "name" extra and requests
 * related goods near the user's stored position and city. onCreate resets the coupon list, works
 * out an image width and image display options, finds the views and attaches click listeners that
 * receive this activity. It then calls loadExchangeDetail, which sends a GET whose results and
 * errors go to GoodsListResponseListener and DoneExchangeErrorListener.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoneExchange extends Activity {
	RelativeLayout rootLayout;

	LinearLayout alreadyLookedLayout;

	private TextView nameView;

	private TextView exchangeCodeView;

	private TextView goOnView;

	int imageWidth;

	DisplayImageOptions imageOptions;

	List couponList = null;

	private void loadExchangeDetail() {
		Map<String, String> params = new HashMap<String, String>();
		// Location and city come from the "user" preferences through the application context, so
		// they are the values last stored, not a fresh fix.
		params.put("longitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "longitute"));
		params.put("latitude", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "latitude"));

		// A missing "id" extra sends goods_id 0.
		params.put("goods_id", String.valueOf(getIntent().getIntExtra("id", 0)));
		params.put("city_id", PreferenceUtils.getPreference(
				KuLifeApplication.getInstance(), "user", "cityid"));
		// The related-goods query is fixed to coupon_type 4.
		params.put("coupon_type", "4");
		String url = UrlBuilder.buildUrl(ApiUrls.relationGoodsListUrl,
				params);
		VolleyRequests.getWithError(this, url, new GoodsListResponseListener(
				this), new DoneExchangeErrorListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doneexchange);
		// Makes sure the list starts empty for this screen.
		if (couponList == null) {
			couponList = new ArrayList();
		} else {
			couponList.clear();
		}
		// width of one of two side-by-side images, leaving 30dp of margins
		if (imageWidth == 0) {
			// The cast applies to the difference before the integer division. Example: a 720-pixel
			// screen at density 1.5 gives 720 - 45 = 675, and 675 / 2 = 337, with the half pixel
			// dropped.
			imageWidth = (int) (KuLifeApplication.getInstance().getScreenWidth() - 30 * KuLifeApplication
					.getInstance().getDensity()) / 2;
		}
		// Uses the default goods picture while loading and for an empty URI, caches in memory and
		// on disk, and fades images in over 1000 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_goods_pic)
				.showImageForEmptyUri(R.drawable.default_goods_pic)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.build();

		nameView = (TextView) findViewById(R.id.exchange_name);
		exchangeCodeView = (TextView) findViewById(R.id.view_exchangecode);
		goOnView = (TextView) findViewById(R.id.goonview);
		rootLayout = (RelativeLayout) findViewById(R.id.youhuidetail_relative);
		alreadyLookedLayout = (LinearLayout) findViewById(R.id.alreadylooked_layout);

		nameView.setText(getIntent().getStringExtra("name"));

		exchangeCodeView.setOnClickListener(new DoneExchangeDetailClickListener(
				this));

		goOnView.setOnClickListener(new DoneExchangeGoodsClickListener(this));

		loadExchangeDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DE");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DE");
		MobclickAgent.onResume(this);
	}
}
