/*
 * Draws its AMap's lines, markers and at most one info window over a linear projection, and turns
 * taps into marker and info-window clicks. onDraw records which marker's window is open and where
 * it was drawn, so onTouchEvent can hit-test that last-drawn rectangle.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;

/**
 * Stand-in for the AMap 2D map SDK's MapView: the real one draws AMap's map tiles. This one is a
 * plain view over its AMap: it draws the lines and markers on a plain background around the
 * camera, and the info window of the marker showing one (the adapter's view, else title and
 * snippet). A tap on a marker goes to the marker click listener (its info window opens unless the
 * listener returns true), a tap on the info window to the info window click listener.
 */
public class MapView extends FrameLayout {
	private final AMap map;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF infoRect = new RectF();
	private Marker infoMarker;
	private Marker infoViewMarker;
	private View infoView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap();
		density = init();
	}

	MapView(Context context, AMap map) {
		super(context);
		this.map = map;
		density = init();
	}

	private float init() {
		map.view = this;
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		return getResources().getDisplayMetrics().density;
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera that onSaveInstanceState kept. */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("amap.zoom")) {
			map.target = new LatLng(savedInstanceState.getDouble("amap.latitude"),
					savedInstanceState.getDouble("amap.longitude"));
			map.zoom = savedInstanceState.getFloat("amap.zoom");
		}
	}

	/** Nothing runs in the background of the plain map, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background of the plain map, so there is nothing to pause. */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putDouble("amap.latitude", map.target.latitude);
		outState.putDouble("amap.longitude", map.target.longitude);
		outState.putFloat("amap.zoom", map.zoom);
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		map.onLaidOut();
	}

	private PointF toScreen(LatLng point) {
		// Degrees map linearly to pixels here, unlike the Web Mercator projection of AMap's real
		// tiles, so points far from the centre land elsewhere than on the real map.
		double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
		return new PointF((float) (getWidth() / 2 + (point.longitude - map.target.longitude) * pixelsPerDegree),
				(float) (getHeight() / 2 - (point.latitude - map.target.latitude) * pixelsPerDegree));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5 * density);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		for (Polyline line : map.polylines) {
			PointF last = null;
			for (LatLng point : line.getPoints()) {
				PointF p = toScreen(point);
				if (last != null) {
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
		}
		infoMarker = null;
		for (Marker marker : map.markers) {
			if (marker.getPosition() == null) {
				continue;
			}
			PointF p = toScreen(marker.getPosition());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
			// Every marker is a plain red dot; its icon is never drawn, whereas the real SDK shows
			// the marker's icon.
			canvas.drawCircle(p.x, p.y, 8 * density, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, 8 * density, paint);
			if (marker.isInfoWindowShown()) {
				infoMarker = marker;
			}
		}
		if (infoMarker != null) {
			drawInfoWindow(canvas, infoMarker, toScreen(infoMarker.getPosition()));
		}
	}

	private void drawInfoWindow(Canvas canvas, Marker marker, PointF anchor) {
		if (infoViewMarker != marker) {
			infoViewMarker = marker;
			infoView = null;
			if (map.infoWindowAdapter != null) {
				infoView = map.infoWindowAdapter.getInfoWindow(marker);
				if (infoView == null) {
					infoView = map.infoWindowAdapter.getInfoContents(marker);
				}
			}
		}
		float gap = 12 * density;
		if (infoView != null) {
			infoView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			infoView.layout(0, 0, infoView.getMeasuredWidth(), infoView.getMeasuredHeight());
			infoRect.set(anchor.x - infoView.getMeasuredWidth() / 2f, anchor.y - gap - infoView.getMeasuredHeight(),
					anchor.x + infoView.getMeasuredWidth() / 2f, anchor.y - gap);
			canvas.save();
			canvas.translate(infoRect.left, infoRect.top);
			infoView.draw(canvas);
			canvas.restore();
			return;
		}
		String title = marker.getTitle() == null ? "" : marker.getTitle();
		String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(14 * density);
		float pad = 8 * density;
		float line = 18 * density;
		float width = Math.max(paint.measureText(title), paint.measureText(snippet)) + 2 * pad;
		infoRect.set(anchor.x - width / 2, anchor.y - gap - 2 * line - 2 * pad, anchor.x + width / 2, anchor.y - gap);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(infoRect, 4 * density, 4 * density, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(title, infoRect.left + pad, infoRect.top + pad + 14 * density, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(snippet, infoRect.left + pad, infoRect.top + pad + line + 14 * density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift of a finger acts, and every event is consumed, so a drag or pinch never
		// pans or zooms the map as the real MapView does.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		float x = event.getX(), y = event.getY();
		if (infoMarker != null && infoRect.contains(x, y)) {
			if (map.infoWindowClickListener != null) {
				map.infoWindowClickListener.onInfoWindowClick(infoMarker);
			}
			return true;
		}
		Marker hit = null;
		float reach = 20 * density;
		for (Marker marker : map.markers) {
			if (marker.getPosition() != null) {
				PointF p = toScreen(marker.getPosition());
				if (Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach) {
					hit = marker;
				}
			}
		}
		if (hit != null) {
			if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(hit)) {
				hit.showInfoWindow();
			}
		} else if (infoMarker != null) {
			infoMarker.hideInfoWindow();
		}
		return true;
	}
}
