// Stand-in for the Baidu map SDK's ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point. The
 * stand-in GeoCoder offers no reverse lookup, so the app's listeners never receive one.
 */
public class ReverseGeoCodeResult {
}
