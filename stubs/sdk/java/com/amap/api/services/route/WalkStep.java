package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkStep: one leg of a walking path, with its points (the
 * last one is where the leg ends), length in metres, road, compass direction, the turn at its end
 * (action; none on a straight leg), what follows it (assistant action) and the spoken instruction.
 */
public class WalkStep {
	private final List<LatLonPoint> polyline;
	private float distance;
	private final String road;
	private final String orientation;
	private final String action;
	private final String assistantAction;
	private String instruction;

	WalkStep(List<LatLonPoint> polyline, float distance, String road, String orientation,
			String action, String assistantAction, String instruction) {
		this.polyline = polyline;
		this.distance = distance;
		this.road = road;
		this.orientation = orientation;
		this.action = action;
		this.assistantAction = assistantAction;
		this.instruction = instruction;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getRoad() {
		return road;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getAction() {
		return action;
	}

	public String getAssistantAction() {
		return assistantAction;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
}
