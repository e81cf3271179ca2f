// Stand-in for the Baidu map SDK's TransitRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's TransitRouteLine.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	/**
	 * The SDK's TransitStep also gives its step type (walking, bus or subway); this stub keeps
	 * only the vehicle, so only a null VehicleInfo marks a walking step.
	 */
	public static class TransitStep extends RouteStep {
		private final VehicleInfo vehicleInfo;

		TransitStep(String instructions, List<LatLng> wayPoints, VehicleInfo vehicleInfo) {
			super(instructions, wayPoints);
			this.vehicleInfo = vehicleInfo;
		}

		/** The line ridden in this step, or null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
