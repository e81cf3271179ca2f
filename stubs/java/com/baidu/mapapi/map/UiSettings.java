// Stand-in for the Baidu map SDK's UiSettings.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: the stand-in map takes no gestures.
 */
public class UiSettings {
	/**
	 * Empty here; the real call switches all of the map's gestures on or off.
	 */
	public void setAllGesturesEnabled(boolean enabled) {
	}
}
