package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * Stand-in for the AMap 2D map SDK's DrivingRouteOverlay: draws a driving path on the stand-in map
 * (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
		super(map, path, start, target);
	}
}
