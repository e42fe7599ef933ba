package com.amap.api.maps2d.model;

import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK's Marker: a point with a title and snippet, kept in its map's
 * list; at most one marker of a map shows its info window. The map (AMap) makes it.
 */
public class Marker {
	private final List<Marker> markers;
	private final Runnable changed;
	private LatLng position;
	private final String title;
	private final String snippet;
	private Object object;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, List<Marker> markers, Runnable changed) {
		this.markers = markers;
		this.changed = changed;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed.run();
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void showInfoWindow() {
		for (Marker marker : markers) {
			marker.infoWindowShown = false;
		}
		infoWindowShown = true;
		changed.run();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		changed.run();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		markers.remove(this);
		changed.run();
	}
}
