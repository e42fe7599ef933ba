package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK's PolylineOptions: the points a line on the map goes through.
 */
public class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}
}
