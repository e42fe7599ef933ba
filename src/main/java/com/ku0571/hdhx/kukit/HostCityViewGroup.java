/*
 * Lays out children left to right in rows like lines of text, starting a new row when the next
 * child would pass the right edge. Children are first measured at their own wanted size, and
 * onLayout then places each one after the previous one with a fixed gap.
 */
package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ku0571.hdhx.application.KuLifeApplication;

public class HostCityViewGroup extends ViewGroup {

	private int spacing = 2;

	public HostCityViewGroup(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Density is cast to int before scaling, so a density of 1.5 gives a gap of 1 * 14 = 14
		// pixels, not 21.
		spacing = (int) KuLifeApplication.getInstance().getDensity() * 14;
	}

	public HostCityViewGroup(Context context) {
		super(context);
		spacing = (int) KuLifeApplication.getInstance().getDensity() * 14;
	}

	public HostCityViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) KuLifeApplication.getInstance().getDensity() * 14;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int childLeft = l;
		int childTop = t;
		int row = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// The candidate right edge already includes the gap, so each child starts one gap past
			// the previous child's right edge.
			int currentR = childLeft + view.getMeasuredWidth() + spacing;

			// Row height is taken from the current child's height, which lines rows up only when
			// children share one height.
			int toBottom = childTop + (spacing + view.getMeasuredHeight())
					* row + spacing + view.getMeasuredHeight();
			if (currentR > r) {
				row++;

				currentR = l + view.getMeasuredWidth() + spacing;
				toBottom = childTop + (spacing + view.getMeasuredHeight())
						* row + spacing + view.getMeasuredHeight();
			}
			view.layout(currentR - view.getMeasuredWidth(), toBottom
					- view.getMeasuredHeight(), currentR, toBottom);
			childLeft = currentR;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			// A spec of 0 means UNSPECIFIED with size 0, so each child measures at its own wanted
			// size, which onLayout then uses.
			getChildAt(i).measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
