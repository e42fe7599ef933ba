package com.capricorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Capricorn ArcMenu library (the app's copy, whose add-item and clear-items
 * methods are named a and b): a round "+" button in the middle; a tap spreads the items on a half
 * circle above it, a second tap folds them back. A tap on an item folds the menu and then calls
 * the item's listener.
 */
public class ArcMenu extends FrameLayout {
	private final TextView hint;
	private final int itemSize;
	private final int radius;
	private boolean expanded;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemSize = (int) (48 * density);
		radius = (int) (96 * density);
		hint = new TextView(context);
		hint.setText("+");
		hint.setTextSize(24);
		hint.setTextColor(Color.WHITE);
		hint.setGravity(Gravity.CENTER);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.rgb(0xFF, 0x6F, 0x00));
		hint.setBackground(circle);
		hint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		addView(hint, new LayoutParams(itemSize, itemSize));
	}

	/** Adds an item (hidden until the menu opens). */
	public void a(View item, final OnClickListener listener) {
		item.setVisibility(expanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		addView(item, new LayoutParams(itemSize, itemSize));
	}

	/** Removes all items. */
	public void b() {
		removeViews(1, getChildCount() - 1);
	}

	public void collapse() {
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		hint.setText(expanded ? "×" : "+");
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(2 * radius + itemSize, widthMeasureSpec),
				resolveSize(radius + itemSize, heightMeasureSpec));
	}

	/** The "+" sits at the bottom centre; item i of n at angle 180 + 180 * i / (n - 1) degrees. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int centerX = (right - left) / 2;
		int centerY = (bottom - top) - itemSize / 2;
		hint.layout(centerX - itemSize / 2, centerY - itemSize / 2, centerX + itemSize / 2, centerY + itemSize / 2);
		int count = getChildCount() - 1;
		for (int i = 0; i < count; i++) {
			double angle = Math.toRadians(count == 1 ? 270 : 180 + 180.0 * i / (count - 1));
			int x = centerX + (int) (radius * Math.cos(angle));
			int y = centerY + (int) (radius * Math.sin(angle));
			getChildAt(i + 1).layout(x - itemSize / 2, y - itemSize / 2, x + itemSize / 2, y + itemSize / 2);
		}
	}
}
