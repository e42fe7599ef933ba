package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK's AMap: the real one renders AMap's map tiles. This one keeps
 * the markers, lines (route overlays) and camera as plain objects, and the listeners, which its
 * MapView calls when it is laid out (map loaded) and tapped (marker, info window). The camera is
 * a centre point and a zoom level: 256 * 2^zoom pixels span 360 degrees.
 */
public class AMap {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	LatLng target = new LatLng(30.274085, 120.155070);
	float zoom = 10;
	View view;
	boolean loaded;
	OnMarkerClickListener markerClickListener;
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener infoWindowClickListener;
	private OnMapLoadedListener mapLoadedListener;

	private final Runnable changed = new Runnable() {
		@Override
		public void run() {
			if (view != null) {
				view.invalidate();
			}
		}
	};

	AMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers, changed);
		markers.add(marker);
		changed.run();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines, changed);
		polylines.add(polyline);
		changed.run();
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		changed.run();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds == null) {
			target = update.target;
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		} else {
			// The box fits into the view less the padding on each side.
			int width = view != null && view.getWidth() > 0 ? view.getWidth() : 480;
			int height = view != null && view.getHeight() > 0 ? view.getHeight() : 800;
			int freeWidth = width - 2 * update.padding > 0 ? width - 2 * update.padding : width;
			int freeHeight = height - 2 * update.padding > 0 ? height - 2 * update.padding : height;
			double spanLat = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
			double spanLng = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
			double pixelsPerDegree = Math.min(freeWidth / spanLng, freeHeight / spanLat);
			target = new LatLng((update.bounds.northeast.latitude + update.bounds.southwest.latitude) / 2,
					(update.bounds.northeast.longitude + update.bounds.southwest.longitude) / 2);
			zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM,
					Math.log(pixelsPerDegree * 360 / 256) / Math.log(2)));
		}
		changed.run();
	}

	/** The plain map does not animate: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
		changed.run();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** Called once the map's view is laid out, or soon after this call if it already is. */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		if (loaded) {
			postMapLoaded();
		}
	}

	void onLaidOut() {
		if (!loaded) {
			loaded = true;
			postMapLoaded();
		}
	}

	private void postMapLoaded() {
		final OnMapLoadedListener listener = mapLoadedListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
