// Stand-in for the Baidu map SDK's MapView: draws nothing, holds the BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

/**
 * Stand-in for the Baidu map SDK's MapView: an empty view holding the BaiduMap, which it reports
 * as loaded once it is attached to a window, and a ZoomControls child (the app looks it up among
 * the children to hide it).
 */
public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs in the background to resume or pause. */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Releases the map: its overlays are dropped. */
	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loaded is reported one posted turn after attaching, whereas the real map reports it once
		// it has finished loading.
		post(new Runnable() {
			@Override
			public void run() {
				map.mapLoaded();
			}
		});
	}
}
