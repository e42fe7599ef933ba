package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

/**
 * Stand-in for the AMap 2D map SDK's route overlays (their shared part): puts a route on the map
 * as a line through the path's points with a start and an end marker, takes it off again, and
 * moves the camera onto it.
 */
class RouteOverlay {
	private static final int SPAN_PADDING = 50;

	private final AMap map;
	private final Path path;
	private final LatLonPoint start;
	private final LatLonPoint target;
	private Polyline line;
	private Marker startMarker, endMarker;

	RouteOverlay(AMap map, Path path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.target = target;
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public void addToMap() {
		PolylineOptions options = new PolylineOptions();
		for (LatLonPoint point : path.getPolyline()) {
			options.add(toLatLng(point));
		}
		line = map.addPolyline(options);
		startMarker = map.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点"));
		endMarker = map.addMarker(new MarkerOptions().position(toLatLng(target)).title("终点"));
	}

	public void removeFromMap() {
		if (line != null) {
			line.remove();
			startMarker.remove();
			endMarker.remove();
			line = null;
		}
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder().include(toLatLng(start)).include(toLatLng(target));
		for (LatLonPoint point : path.getPolyline()) {
			builder.include(toLatLng(point));
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
	}
}
