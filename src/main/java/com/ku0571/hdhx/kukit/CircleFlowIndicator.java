/*
 * Draws a row of page dots with one larger dot that slides between them to follow a ViewFlow's
 * horizontal scroll. The ViewFlow hands itself over through setViewFlow and then reports each
 * scroll through onScrolled, which stores a wrapped scroll offset and the page width that onDraw
 * turns into the slider's x position. Measuring and drawing fall back to three dots until a
 * ViewFlow is attached. The view is also its own animation listener: it hides itself when an
 * animation ends, and the next scroll makes it visible again.
 */
package com.ku0571.hdhx.kukit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.ku0571.hdhx.application.KuLifeApplication;

public class CircleFlowIndicator extends View implements Animation.AnimationListener,
		ViewFlowListener {
	private final Paint pagePaint;
	private final Paint selectedPaint;
	/**
	 * Default dot radius in pixels; the attribute constructor replaces it with a density-scaled
	 * value.
	 */
	private float radius = 4;
	/**
	 * Distance between the centres of neighbouring dots, so the gap between dot edges is spacing
	 * minus 2 * radius.
	 */
	private float spacing = radius * 2 + radius;
	/**
	 * Horizontal scroll position of the flow, wrapped into one full cycle of pages by onScrolled.
	 */
	private int scrollOffset = 0;
	private int pageWidth = 0;
	private ViewFlow viewFlow;
	/**
	 * Extra radius added to the selected dot so it covers the page dot under it.
	 */
	private float selectedGrowth = 0.5f;
	int autoScrollInterval=0;
	public CircleFlowIndicator(Context context) {
		super(context);
		pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initPaints(0xFF56E5ED, 0xFFFFFFFF, 1, 1);
	}

	@SuppressLint("Recycle")
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray array = context.obtainStyledAttributes(attrs,
				com.ku0571.hdhx.R.styleable.CircleFlowIndicator);

		int fstyle = array.getInt(6, 1);

		int fcolor = array.getColor(0, 0xFF56E5ED);

		int sstyle = array.getInt(5, 1);
		int scolor = array.getColor(1, 0xFFFFFFFF);

		// Default radius is two thirds of 4dp, so at density 3 it is 3 * 4 * 2 / 3 = 8 pixels, and
		// the default spacing becomes 24.
		radius = array.getDimension(2, KuLifeApplication
				.getInstance().getDensity() * 4 * 2 / 3);
		spacing = array.getDimension(7, radius*2+radius);
		selectedGrowth = array.getDimension(8, 0.5f);
		autoScrollInterval=array.getInt(4, 0);
		initPaints(fcolor, scolor, fstyle, sstyle);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int count = 3;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}
			float xpad = (getPaddingLeft() + getPaddingRight());
			float ypad = spacing - 2 * radius;

			// Dots plus the gaps between them plus padding, rounded up by one pixel; with radius
			// 4, spacing 12, three dots and no padding this gives 24 + 2 * 4 + 1 = 33.
			result = (int) (xpad + 2 * count * radius + (count - 1) * ypad + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}
	private AutoScrollTask autoScrollTask;
	private void startAutoScroll(){
		if(autoScrollInterval>0){
			if(autoScrollTask!=null&&autoScrollTask.running){
				autoScrollTask.cancel();
			}else{
				autoScrollTask = new AutoScrollTask(this);
				autoScrollTask.execute();
			}
		}
	}
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			float pad = (getPaddingTop() + getPaddingBottom());
			// One dot diameter plus vertical padding and one pixel, so the row of dots fits
			// exactly.
			result = (int) (pad + 2 * radius + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Despite the parameter names, strokeStyle and scolor set the page dots and style and fcolor
	 * set the selected dot; strokeStyle 1 fills the page dots and any other value strokes them,
	 * while style 0 strokes the selected dot and any other value fills it.
	 */
	private void initPaints(int fcolor, int scolor, int style,
			int strokeStyle) {
		switch (strokeStyle) {
		case 1:
			pagePaint.setStyle(Paint.Style.FILL);
			break;

		default:
			pagePaint.setStyle(Paint.Style.STROKE);
			break;
		}
		pagePaint.setColor(scolor);
		switch (style) {
		case 0:
			selectedPaint.setStyle(Paint.Style.STROKE);
			break;

		default:
			selectedPaint.setStyle(Paint.Style.FILL);
			break;
		}
		selectedPaint.setColor(fcolor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the page circles
		int count = 3;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}
		int longPaddingLeft = getPaddingLeft();
		int topY = getPaddingTop();

		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(longPaddingLeft + radius + iLoop * (spacing)
					+ 0.0f, topY + radius, radius, pagePaint);
		}
		float cx = 0;
		if (pageWidth != 0) {
			// Maps scroll pixels to dot pixels: with spacing 12, a page width of 480 and an offset
			// of 720, cx is 18, halfway between the second and third dots.
			cx = (scrollOffset * spacing) / pageWidth;
		}
		canvas.drawCircle(longPaddingLeft + radius + cx, topY + radius, radius
				+ selectedGrowth, selectedPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setFillColor(int fill) {
		selectedPaint.setColor(fill);
		invalidate();
	}

	public void setStrokeColor(int stroke) {
		pagePaint.setColor(stroke);
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Shows the indicator again after an animation end has hidden it.
		this.setVisibility(VISIBLE);
		startAutoScroll();
		// Needs setViewFlow to have run first, because viewFlow is used here without a null check.
		pageWidth = viewFlow.getWidth();
		if (viewFlow.getViewsCount() * pageWidth != 0) {
			// Wraps the offset into one cycle of all pages so the slider stays over the dots; with
			// 3 pages of width 480, h = 1500 becomes 60. When the width or the page count is zero,
			// the raw value is kept.
			scrollOffset = (h % (viewFlow.getViewsCount() * pageWidth));
		} else {
			scrollOffset = h;
		}
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		startAutoScroll();
		viewFlow = view;
		pageWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
	}

	Animation animation;
	public Animation.AnimationListener animationListener = this;

	@Override
	public void onAnimationEnd(Animation animation) {
		this.setVisibility(GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
