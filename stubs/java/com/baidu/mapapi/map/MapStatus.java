// Stand-in for the Baidu map SDK's MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus: the camera, i.e. the centre point and zoom level.
 */
public class MapStatus {
	public final LatLng target;
	/**
	 * Only target and zoom are kept; the real MapStatus also carries rotate and overlook.
	 */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private LatLng target = new LatLng(39.915, 116.404);
		private float zoom = 12;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		/** Clamped to the levels a map has, 3 to 21. */
		public Builder zoom(float zoom) {
			this.zoom = Math.max(3, Math.min(21, zoom));
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom;
	}
}
