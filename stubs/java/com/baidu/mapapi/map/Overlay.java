// Stand-in for the Baidu map SDK's Overlay.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something put on a BaiduMap until removed.
 */
public abstract class Overlay {
	BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	/** Takes the overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
