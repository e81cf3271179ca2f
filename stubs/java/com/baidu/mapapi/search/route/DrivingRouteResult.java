// Stand-in for the Baidu map SDK's DrivingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteResult.
 */
public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** The routes found, best first; null when nothing was found. */
	public List<DrivingRouteLine> getRouteLines() {
		return routeLines == null ? null : Collections.unmodifiableList(routeLines);
	}
}
