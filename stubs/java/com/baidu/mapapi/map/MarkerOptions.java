// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MarkerOptions.
 */
public class MarkerOptions extends OverlayOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** The stand-in map draws nothing: the icon, tilt and stacking are not kept. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		// A marker is made even with no position or icon set, which the real SDK rejects when the
		// overlay is added.
		return new Marker(map, position);
	}
}
