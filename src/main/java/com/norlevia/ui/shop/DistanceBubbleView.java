/*
 * Draws a white filled circle at a settable centre with a distance string centred inside it in
 * black text. setDistance sizes the circle from the measured text width plus a density-based
 * padding, so it must be called before the bubble is drawn for the text to fit. setCenter moves
 * the bubble and requests a redraw. The name is stored and returned but never drawn.
 */
package com.norlevia.ui.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

public class DistanceBubbleView extends View
{
	private float centerX;
	private float centerY;
	private String distance;
	private String name;
	private float radius = 0;
	private Paint circlePaint;
	private Paint textPaint;
	private float textOffset;
	private float distanceWidth;
	private float padding;

	public DistanceBubbleView(Context context)
	{
		super(context);
		this.circlePaint = new Paint();
		this.circlePaint.setColor(Color.WHITE);
		this.circlePaint.setAntiAlias(true);
		this.circlePaint.setStyle(Style.FILL);
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.BLACK);
		// The offset is 12 scaled by density/1.5, so density 1.5 gives 12px and a text size of
		// 24px. Adding it to centerY lowers the baseline by about half the text height, which sets
		// the text near the vertical centre.
		textOffset = 12 * KuLifeApplication.getInstance().getDensity() / 1.5f;
		this.textPaint.setTextSize(this.textOffset * 2);
	}

	public void setCenter(float x, float y)
	{
		this.centerX = x;
		this.centerY = y;
		// postInvalidate also works when called off the UI thread.
		this.postInvalidate();
	}

	public String getDistance()
	{
		return distance;
	}

	public String getName()
	{
		return name;
	}

	public float getRadius()
	{
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		if (null != distance)
		{
			// Subtracting half the measured width centres the text horizontally on centerX.
			canvas.drawText(distance, centerX - distanceWidth, centerY + textOffset, this.textPaint);
		}
	}

	public void setDistance(String distance)
	{
		// No redraw is requested here, so a new distance appears only on the next draw, for
		// example after setCenter.
		this.distanceWidth = textPaint.measureText(distance) * 0.5f;
		this.padding = KuLifeApplication.getInstance().getDensity() * 20;
		// Example: text 60px wide at density 2 gives distanceWidth 30, padding 40 and radius 70.
		this.radius = distanceWidth + padding;
		this.distance = distance;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Overrides the computed radius until the next setDistance call recomputes it.
	 */
	public void setRadius(float radius)
	{
		this.radius = radius;
	}

}
