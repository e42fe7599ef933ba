package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;

/**
 * Stand-in for the AMap search SDK's BusPath: a straight ride from start to end.
 */
public class BusPath extends Path {
	BusPath(LatLonPoint start, LatLonPoint end) {
		super(Arrays.asList(start, end));
	}
}
