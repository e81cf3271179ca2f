// Stand-in for the Baidu map SDK's initializer.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu map SDK's initializer, called before the app inflates a map; there is no
 * key check and nothing to download.
 */
public class SDKInitializer {
	public static void initialize(Context ctx) {
		Log.d("SDKInitializer", "map stand-in initialized for " + ctx.getPackageName());
	}
}
