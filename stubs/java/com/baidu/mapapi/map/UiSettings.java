// Stand-in for the Baidu map SDK's UiSettings.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: whether the user may pan the map by dragging.
 */
public class UiSettings {
	private boolean allGesturesEnabled = true;

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	public boolean isAllGesturesEnabled() {
		return allGesturesEnabled;
	}
}
