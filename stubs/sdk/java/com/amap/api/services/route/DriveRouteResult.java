package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's DriveRouteResult: the drive paths found (one, straight) from
 * start to target.
 */
public class DriveRouteResult extends RouteResult {
	private final List<DrivePath> paths = new ArrayList<DrivePath>();

	DriveRouteResult(LatLonPoint start, LatLonPoint target) {
		super(start, target);
		paths.add(new DrivePath(start, target));
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
