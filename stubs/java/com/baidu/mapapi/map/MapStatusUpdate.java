// Stand-in for the Baidu map SDK's MapStatusUpdate.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: the camera change to apply to a BaiduMap.
 */
public class MapStatusUpdate {
	/**
	 * Always a full camera status here; real updates can also be relative, as from zoomIn.
	 */
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
