/*
 * Lets a finger drag along the city screen's letter index bar. The city list jumps to the touched
 * letter, which is shown in a centre overlay until the finger lifts.
 */
package com.ku0571.hdhx.ui.home;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class IndexBarTouchListener implements OnTouchListener {

	private final SwitchCity city;
	private final int sectionCount;

	IndexBarTouchListener(final SwitchCity city, int sectionCount) {
		this.city = city;
		this.sectionCount = sectionCount;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getY();
		// Each cell is cellHeight pixels tall: with cellHeight 40, a touch at y 130 gives index 3.
		// An index outside 0 to sectionCount-1 moves nothing.
		int charIndex = y / city.cellHeight;
		if (charIndex > -1 && charIndex < sectionCount) {
			city.cityCateListView.setSelectionFromTop(city
					.indexOfCity(city.indexLabels.get(charIndex))
					+ city.cityCateListView.getHeaderViewsCount(), 0);
			city.centerTextView.setVisibility(View.VISIBLE);
			city.centerTextView.setText(city.indexLabels.get(charIndex));
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			city.indexLayout.setBackgroundColor(Color.parseColor("#50606060"));
			break;
		case MotionEvent.ACTION_UP:
			city.indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
			city.centerTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return true;
	}

}
