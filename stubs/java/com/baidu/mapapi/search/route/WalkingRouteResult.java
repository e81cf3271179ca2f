// Stand-in for the Baidu map SDK's WalkingRouteResult.
package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteResult. The stand-in RoutePlanSearch offers no
 * walking search (the app asks for none), so no listener ever receives one.
 */
public class WalkingRouteResult {
}
