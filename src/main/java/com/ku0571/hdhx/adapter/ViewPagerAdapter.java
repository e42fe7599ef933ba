/*
 * Pages through a fixed list of prebuilt Views: each page adds the view at its position to the
 * pager and returns that view as its key.
 */
package com.ku0571.hdhx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {


	//界面列表
	private List views;

	public ViewPagerAdapter (List views){
		
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the list, which is the same view that instantiateItem added and
		// returned for that position.
		container.removeView((View) views.get(position));
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

}
