package com.ku0571.hdhx.kukit;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ku0571.hdhx.R;

/**
 * Page dots of a ViewPager: the dot of the selected page is focused, the others are plain.
 */
public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
	final ImageView[] dots;

	public ViewPagerChangeListener(ImageView[] dots) {
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (i == position)
				dots[i].setBackgroundResource(R.drawable.indicator_focused2);
			else
				dots[i].setBackgroundResource(R.drawable.indicator2);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
