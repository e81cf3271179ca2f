// Stand-in for the Baidu map SDK's Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline: a line through points.
 */
public class Polyline extends Overlay {
	/**
	 * Fixed here; the real Polyline's points can be replaced with setPoints.
	 */
	private final List<LatLng> points;

	Polyline(BaiduMap map, List<LatLng> points) {
		super(map);
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return Collections.unmodifiableList(points);
	}
}
