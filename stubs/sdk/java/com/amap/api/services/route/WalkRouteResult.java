package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkRouteResult: the walk paths found (one, straight) from
 * start to target.
 */
public class WalkRouteResult extends RouteResult {
	private final List<WalkPath> paths = new ArrayList<WalkPath>();

	WalkRouteResult(LatLonPoint start, LatLonPoint target) {
		super(start, target);
		paths.add(new WalkPath(start, target));
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
