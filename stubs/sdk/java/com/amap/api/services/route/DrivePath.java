package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;

/**
 * Stand-in for the AMap search SDK's DrivePath: a straight drive from start to end.
 */
public class DrivePath extends Path {
	DrivePath(LatLonPoint start, LatLonPoint end) {
		super(Arrays.asList(start, end));
	}
}
