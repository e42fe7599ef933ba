package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ku0571.hdhx.R;

/**
 * 热门城市标签
 * A framed city name, at least width x height pixels so that the cells of the hot-city grid line
 * up; a longer name widens its cell instead of being cut.
 */
public class CityLabelView extends TextView {

	public CityLabelView(Context context, int width, int height) {
		super(context);
		// setSingleLine first: it sets the line limits that setMinHeight replaces.
		setSingleLine(true);
		setMinWidth(width);
		setMinHeight(height);
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
		setBackgroundResource(R.drawable.city_label_bg);
	}
}
