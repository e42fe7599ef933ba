package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusRouteResult: the bus paths found (one, straight) from
 * start to target.
 */
public class BusRouteResult extends RouteResult {
	private final List<BusPath> paths = new ArrayList<BusPath>();

	BusRouteResult(LatLonPoint start, LatLonPoint target) {
		super(start, target);
		paths.add(new BusPath(start, target));
	}

	public List<BusPath> getPaths() {
		return paths;
	}
}
