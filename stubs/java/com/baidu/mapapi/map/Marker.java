// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: a point on the map.
 */
public class Marker extends Overlay {
	/**
	 * Fixed for the marker's life here; the real Marker can be moved with setPosition.
	 */
	private final LatLng position;

	Marker(BaiduMap map, LatLng position) {
		super(map);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
