// Stand-in for the Baidu map SDK's WalkingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteResult. The stand-in RoutePlanSearch offers no
 * walking search (the app asks for none), so no listener ever receives one.
 */
public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult(ERRORNO error) {
		super(error);
	}
}
