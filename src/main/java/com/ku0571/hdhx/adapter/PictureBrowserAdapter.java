/*
 * Pages through a list of picture path strings, each page a full-width ImageView that closes the
 * activity when tapped. instantiateItem makes or reuses one ImageView, loads its picture and adds
 * it to the pager. The view itself is returned as the page key, so isViewFromObject compares
 * identity and destroyItem removes that same view. The context must be an Activity, since
 * ActivityCloseListener casts it.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PictureBrowserAdapter extends PagerAdapter {

	/**
	 * The most recently made page view; it is reused only while it has no parent.
	 */
	private ImageView pageView;
	/**
	 * Left package-private so ActivityCloseListener can reach the context to finish it.
	 */
	Context context;
	private List pictures;
	private DisplayImageOptions imageOptions;
	private int imageWidth;

	public PictureBrowserAdapter(Context context, List pictures) {
		this.context = context;
		this.pictures = pictures;
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_goods_pic)
				.showImageForEmptyUri(R.drawable.default_goods_pic)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.build();
		// The screen width in pixels becomes the width requested in built image URLs.
		imageWidth = KuLifeApplication.getInstance().getScreenWidth();
	}

	@Override
	public int getCount() {

		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// An ImageView already added to the container cannot be added again, so a new one is made
		// whenever the last one still has a parent.
		if (pageView == null || pageView.getParent() != null) {
			pageView = new ImageView(context);
			pageView.setOnClickListener(new ActivityCloseListener(this));
		}
		if (KuLifeApplication.getInstance().isOffline()
				&& !KuLifeApplication.getInstance().isNoPicture()) {
			// A resource id of 0 clears the image instead of loading one.
			pageView.setImageResource(0);
		} else {
			if (UriRouter.isHttpUrl((String) pictures.get(position))) {
				ImageLoader.getInstance().displayImage(
						(String) pictures.get(position), pageView,
						imageOptions);
			} else {
				// Non-http paths get the base URL and a size suffix; with a screen width of 720
				// the suffix starts "@1e_720w_".
				ImageLoader.getInstance()
						.displayImage(
								ApiUrls.imageBaseUrl
										+ (String) pictures.get(position)
										+ "@1e_" + imageWidth + "w_1c_0i_1o_1x_0l_50q.jpg",
								pageView,
								imageOptions);
			}
		}
		container.addView(pageView);

		return pageView;
	}

}
