/*
 * Draws a round radar overlay: a dark disc with four rings, a dot for each shop point, and a fixed
 * sweep wedge. The dots are placed from each Poi's bearing and distance, scaled from metres to
 * pixels, and rotated by the static azimuth that RadarRenderer sets each frame. setPoints computes
 * each point against the origin, and onDraw invalidates itself so it redraws continuously.
 */
package com.ku0571.hdhx.arview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.util.List;

public class RadarView extends View {
	private List		points;
	private float		radius;
	private Paint		fillPaint, ringPaint, labelPaint, sweepPaint;
	/**
	 * Cached list size that onDraw loops over; it changes only in setPoints and recomputeFrom.
	 */
	private int			pointCount	= 0;
	/**
	 * Pixels per metre, so at 0.02 a point 1000 m away sits 20 px from the centre.
	 */
	private float		scale		= 0.02f;
	private double		startAngle	= Math.PI / 2;
	private RectF		sweepBounds;
	/**
	 * Static, so every RadarView instance shares the one azimuth in radians.
	 */
	private static float	rotateAngle;


	public static void setRotateAngle(float rotateAngle) {
		RadarView.rotateAngle = rotateAngle;
	}

	public RadarView(Context context) {
		super(context);
		fillPaint = new Paint();
		fillPaint.setARGB(0xa0, 0x00, 0x00, 0x00);
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(1f);
		fillPaint.setStyle(Paint.Style.FILL);
		ringPaint = new Paint();
		ringPaint.setARGB(0xa0, 0xff, 0xff, 0xff);
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(2f);
		ringPaint.setStyle(Paint.Style.STROKE);
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(4f);
		labelPaint.setTypeface(Typeface.MONOSPACE);
		labelPaint.setStyle(Paint.Style.FILL);
		sweepPaint = new Paint();
		sweepPaint.setARGB(0xa0, 0x19, 0xba, 0x99);
		sweepPaint.setAntiAlias(true);
		sweepPaint.setStrokeWidth(1f);
		sweepPaint.setStyle(Paint.Style.FILL);
		sweepPaint.setTextSize(24f);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Does nothing until setPoints has supplied a list.
	 */
	public void recomputeFrom(Poi origin) {
		if (points != null) {
			pointCount = points.size();
			for (int i = 0; i < pointCount; ++i) {
				((Poi) points.get(i)).computeFrom(origin);
			}
		}
	}

	/**
	 * The list must be non-null. The origin may be null only when the list is empty, because
	 * computeFrom reads the origin's location.
	 */
	public void setPoints(List list, Poi origin) {
		points = list;
		pointCount = points.size();
		for (int i = 0; i < pointCount; ++i) {
			((Poi) points.get(i)).computeFrom(origin);
		}
	}

	public List getList() {
		return points;
	}

	public float getRadius() {
		return radius;
	}

	public float getScale() {
		return scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The outer disc and ring have a radius of half the width, and the inner rings are at 3/8,
		// 1/4 and 1/8 of the width.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, ringPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 3 / 8, ringPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4, ringPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 8, ringPaint);
		// Built once from the size at the first draw.
		if (sweepBounds == null) {
			sweepBounds = new RectF(0, 0, getWidth(), getHeight());
		}
		// The bearing is negated because canvas y grows downward. For example, a point due north
		// (bearing π/2) with azimuth 0 gets sin(-π/2) = -1 and is drawn above the centre. At
		// distance 500 and scale 0.02 it sits 10 px up.
		for (int i = 0; i < pointCount; ++i) {
			canvas.drawPoint((float) (getWidth() / 2 + ((Poi) points.get(i)).getDistance() * scale * Math.cos(-((Poi) points.get(i)).getBearing() - rotateAngle)),
			                 (float) (getHeight() / 2 + ((Poi) points.get(i)).getDistance() * scale * Math.sin(-((Poi) points.get(i)).getBearing() - rotateAngle)), labelPaint);
		}
		// Canvas angles run clockwise from three o'clock, so -120 to -60 degrees is a wedge
		// centred straight up.
		canvas.drawArc(sweepBounds, -120, 60, true, sweepPaint);
		// Invalidating here schedules the next frame, so the dots follow rotateAngle without
		// outside calls.
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
