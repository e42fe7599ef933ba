package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's route path: the points the path goes through and its length
 * in metres (great-circle distance between consecutive points).
 */
public class Path {
	static final double EARTH_RADIUS = 6371000;

	private final List<LatLonPoint> polyline;
	private final float distance;

	Path(List<LatLonPoint> polyline) {
		this.polyline = new ArrayList<LatLonPoint>(polyline);
		double sum = 0;
		for (int i = 1; i < polyline.size(); i++) {
			sum += distance(polyline.get(i - 1), polyline.get(i));
		}
		distance = (float) sum;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	/** Haversine distance in metres. */
	static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
