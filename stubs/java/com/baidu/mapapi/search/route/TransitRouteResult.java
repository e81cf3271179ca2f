// Stand-in for the Baidu map SDK's TransitRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult.
 */
public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** The plans found, in the order offered; null when nothing was found. */
	public List<TransitRouteLine> getRouteLines() {
		return routeLines == null ? null : Collections.unmodifiableList(routeLines);
	}
}
