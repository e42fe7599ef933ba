package com.ku0571.hdhx.kukit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ku0571.hdhx.model.Banner;
import com.ku0571.hdhx.ui.home.BannerActivity;
import com.ku0571.hdhx.util.UriRouter;

/**
 * Click on a banner page of the flow: "kuyou" targets are routed inside the app, any other target
 * opens BannerActivity with the banner; a banner without a target does nothing.
 */
class BannerItemClickListener implements View.OnClickListener {
	final Activity activity;
	final Banner banner;

	BannerItemClickListener(Activity activity, Banner banner) {
		this.activity = activity;
		this.banner = banner;
	}

	@Override
	public void onClick(View view) {
		if (banner.getTarget() != null) {
			Uri uri = Uri.parse(banner.getTarget());
			if ("kuyou".equals(uri.getScheme())) {
				UriRouter.routeUri(uri, activity, banner.getTitle());
			} else {
				Intent intent = new Intent(activity, BannerActivity.class);
				intent.putExtra("banner", banner);
				activity.startActivity(intent);
			}
		}
	}
}
