// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon pinned (bottom centre) at a point.
 */
public class Marker extends Overlay {
	private LatLng position;
	private final BitmapDescriptor icon;
	private final boolean perspective;

	Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, boolean perspective) {
		super(map, zIndex);
		this.position = position;
		this.icon = icon;
		this.perspective = perspective;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		if (map != null) {
			map.changed();
		}
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isPerspective() {
		return perspective;
	}
}
