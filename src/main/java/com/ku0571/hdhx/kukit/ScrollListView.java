package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView holding a ViewFlow banner, which arbitrates touches between vertical scrolling and
 * the banner's horizontal paging. setBanner must be called before any touch, because both touch
 * methods use banner without a null check.
 */
public class ScrollListView extends ScrollView {
	public ViewFlow getBanner() {
		return banner;
	}

	private ViewFlow banner;//顶部轮播条
	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// While the banner is flinging, moves are not intercepted, so the banner keeps the
			// gesture.
			if(banner.isFlinging()){
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clears the banner's scrolled flag at the end of each gesture.
			banner.setScrolled(false);
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// If the gesture ends without a fling, the banner settles on the nearest page instead
			// of stopping between pages.
			if (!banner.isFlinging()){
				banner.snapToPage();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setBanner(ViewFlow banner) {
		this.banner = banner;
	}
}
