package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;

/**
 * 分段选择控件
 * A row of equal items of which one is selected. setItems and setItemSize describe the items,
 * build() makes them with the first one selected. A tap on another item, or setPosition, selects
 * that item and tells the TabChangeListener, which reads getPosition().
 */
public class RadioSelectorView extends LinearLayout {
	private TabChangeListener listener;
	private int count;
	private String[] labels;
	// item height in dp
	private int itemSize = 44;
	private int position = 0;

	public RadioSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnChangeListener(TabChangeListener listener) {
		this.listener = listener;
	}

	public void setItems(int count, String[] labels) {
		this.count = count;
		this.labels = labels;
	}

	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
	}

	public void build() {
		removeAllViews();
		int height = (int) (itemSize * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			TextView item = new TextView(getContext());
			item.setText(labels[i]);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColorStateList(R.color.segment_text));
			item.setBackgroundResource(R.drawable.segment_item_bg);
			item.setOnClickListener(new SegmentClickListener(this, i));
			addView(item, new LayoutParams(0, height, 1));
		}
		position = 0;
		showPosition();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		showPosition();
		if (listener != null)
			listener.onTabSelected();
	}

	private void showPosition() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == position);
	}
}
