// Stand-in for the Baidu map demo's driving route overlay (name spelled as the app uses it).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Stand-in for the Baidu map demo's driving route overlay (the name keeps its spelling, as the app
 * uses it): a DrivingRouteLine. See RouteOverlay.
 */
public class DrivingRouteOvelray extends RouteOverlay {

	public DrivingRouteOvelray(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		setRouteLine(line);
	}
}
