package com.ku0571.hdhx.kukit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Banner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图适配器
 * Loops over the banners without end: position p shows banner p % size, so the flow can start
 * in the middle (setSelection(30000)) and turn either way. Paths are already full image URLs.
 */
public class BannerPagerAdapter extends BaseAdapter {
	final Activity activity;
	private final List<Banner> banners;
	private final DisplayImageOptions imageOptions;

	public BannerPagerAdapter(Activity activity, List<Banner> banners) {
		this.activity = activity;
		this.banners = banners;
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_banner_pic)
				.showImageForEmptyUri(R.drawable.default_banner_pic)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position % banners.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		Banner banner = (Banner) getItem(position);
		ImageLoader.getInstance().displayImage(banner.getPath(), imageView, imageOptions);
		imageView.setOnClickListener(new BannerItemClickListener(activity, banner));
		return imageView;
	}
}
