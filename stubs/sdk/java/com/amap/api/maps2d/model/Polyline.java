package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK's Polyline: a line on the map, kept in its map's list. The map
 * (AMap) makes it.
 */
public class Polyline {
	private final List<Polyline> polylines;
	private final Runnable changed;
	private final List<LatLng> points;

	public Polyline(PolylineOptions options, List<Polyline> polylines, Runnable changed) {
		this.polylines = polylines;
		this.changed = changed;
		points = new ArrayList<LatLng>(options.points);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		polylines.remove(this);
		changed.run();
	}
}
