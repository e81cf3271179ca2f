// Stand-in for the Baidu map SDK's PolylineOptions (used by the route overlays).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PolylineOptions (used by the route overlays).
 */
public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		// Any number of points is taken, even none; the real SDK rejects a polyline with fewer
		// than two.
		return new Polyline(map, points);
	}
}
