/*
 * Handles the server's shop list response for the AR screen. On success it clears the old radar
 * points, markers and overlay views, parses the new points against the user's stored location, and
 * builds one clickable marker per point. It also sets the radar scale and the renderer's world
 * scale. On failure it shows a toast and leaves the radar, the renderer and the visible views
 * empty. Both paths then restart the sensor, resume the GL surface and notify the activity of a
 * location update.
 */
package com.ku0571.hdhx.arview;

import android.graphics.PointF;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ShopResponseListener implements Response.Listener {
	final ARActivity	activity;


	ShopResponseListener(ARActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object arg0) {
		// loadCount is zeroed first so the renderer's frame loop reads no items while the lists
		// are being replaced.
		activity.loadCount = 0;
		String items = (String) arg0;
		// Success is detected by finding the substring "ret":1 in the raw response text.
		if (items.contains("\"ret\":1")) {
			if (activity.radarView.getList() != null) {
				activity.radarView.getList().clear();
			}
			activity.loadCount = 0;
			if (activity.arRenderer != null && activity.arRenderer.getItems() != null)
				activity.arRenderer.getItems().clear();
			if (ArMarkerView.visibleViews != null) {
				ArMarkerView.visibleViews.clear();
			}
			// Rebuilds the root layout with only the GL surface and the overlay, dropping marker
			// views added by earlier responses.
			if (activity.rootLayout != null && activity.glSurfaceView != null && activity.overlayLayout != null) {
				activity.rootLayout.removeAllViews();
				activity.rootLayout.addView(activity.glSurfaceView);
				activity.rootLayout.addView(activity.overlayLayout);
			}

			// The origin is read from the stored preferences under "longitute" and "latitude", as
			// x and y to match Poi's layout.
			activity.radarView.setPoints(
					Poi.parseList(items),
					new Poi(new PointF(Float.parseFloat(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "longitute")),
					                   Float.parseFloat(PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "latitude")))));

			List<ArMarkerView> markers = new ArrayList<ArMarkerView>();
			int count = activity.radarView.getList().size();
			// newScale becomes the smallest (radius - 10) / distance, so the farthest point lands
			// 10 px inside the radar's edge. For example, with radius 100 and distances 200 and
			// 450, it goes 0.45, then 0.2.
			float newScale = 1000;
			for (int i = 0; i < count; i++) {
				ArMarkerView markerView = new ArMarkerView(activity);
				Poi poi = (Poi) activity.radarView.getList().get(i);
				markerView.setId(poi.getId());
				markerView.setName(poi.getName());

				markerView.setDistance((int) (poi.getDistance()) + "米");

				newScale = Math.min(newScale, (float) ((activity.radarView.getRadius() - 10) / poi.getDistance()));
				activity.radarView.setScale(newScale);

				markerView.setAngle(poi.getBearing());
				markerView.setDistanceNumber((float) poi.getDistance());
				markerView.setOnClickListener(new MarkerClickListener(this, poi));
				markers.add(markerView);
				// The same list object is set on every pass, so the renderer ends up with all the
				// markers.
				activity.arRenderer.setItems(markers);
			}
			activity.radarView.invalidate();
			if (count != 0) {
				// The renderer divides positions by this value, so the first marker is placed at
				// unit distance.
				activity.scale = markers.get(0).getDistanceNumber();
			}
			// Set only after the markers are in the renderer, so the frame loop never reads past
			// the list.
			activity.loadCount = count;
		} else {
			ToastUtils.showToast("找不到相关门店信息");
			activity.loadCount = 0;
			if (activity.radarView.getList() != null) {
				activity.radarView.getList().clear();
				List<Poi> points=new ArrayList<Poi>();
				// A null origin is allowed here because the list is empty and setPoints computes
				// nothing.
				activity.radarView.setPoints(points, null);
			}
			if (activity.arRenderer != null && activity.arRenderer.getItems() != null) {
				activity.arRenderer.getItems().clear();
				List<ArMarkerView> marker=new ArrayList<ArMarkerView>();
				activity.arRenderer.setItems(marker);
			}
			if (ArMarkerView.visibleViews != null) {
				ArMarkerView.visibleViews.clear();
			}
			if (activity.rootLayout != null && activity.glSurfaceView != null && activity.overlayLayout != null) {
				activity.rootLayout.removeAllViews();
				activity.rootLayout.addView(activity.glSurfaceView);
				activity.rootLayout.addView(activity.overlayLayout);
			}
		}
		// Runs after both paths, so orientation tracking and GL drawing resume whether or not
		// shops were found.
		activity.arRenderer.start();
		activity.glSurfaceView.onResume();
		activity.onLocationUpdated();
	}
}
