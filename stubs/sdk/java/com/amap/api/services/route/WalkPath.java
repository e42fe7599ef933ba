package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkPath: a straight walk from start to end, one step long.
 * The list of steps may be changed by the caller.
 */
public class WalkPath extends Path {
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final List<WalkStep> steps = new ArrayList<WalkStep>();

	WalkPath(LatLonPoint start, LatLonPoint end) {
		super(Arrays.asList(start, end));
		String orientation = orientation(start, end);
		steps.add(new WalkStep(new ArrayList<LatLonPoint>(getPolyline()), getDistance(), "", orientation,
				"", "到达目的地", "向" + orientation + "步行" + (int) getDistance() + "米"));
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	/** The compass direction (8 points) from a to b. */
	static String orientation(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
		return DIRECTIONS[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
	}
}
