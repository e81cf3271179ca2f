// Stand-in for the Baidu map SDK's MapPoi.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a named place on the base map that a user tapped. The
 * stand-in map has no such places, so the app's listeners never receive one.
 */
public class MapPoi {
}
