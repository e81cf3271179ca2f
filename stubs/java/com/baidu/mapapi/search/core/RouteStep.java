// Stand-in for a step of a Baidu route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a step of a Baidu route line: its instruction text and the points it passes.
 */
public class RouteStep {
	private final String instructions;
	/**
	 * Distance and duration per step are not kept, unlike the real RouteStep.
	 */
	private final List<LatLng> wayPoints;

	protected RouteStep(String instructions, List<LatLng> wayPoints) {
		this.instructions = instructions;
		this.wayPoints = wayPoints;
	}

	public String getInstructions() {
		return instructions;
	}

	public List<LatLng> getWayPoints() {
		return Collections.unmodifiableList(wayPoints);
	}
}
